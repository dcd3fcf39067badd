package com.dorratia.cdk;

import android.content.Context;

/**
 * Looks up the SDK's resources by name in the app's package, since the SDK has no R of its own.
 */
public class ResourcesUtils {

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static String getStringFromRes(Context context, String name) {
        return context.getString(getIdentifier(context, name, "string"));
    }
}
