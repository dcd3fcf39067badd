/*
 * Wraps one private preferences file. Every getInstance call builds a new wrapper on the
 * application context, so instances share the data but not the object. Booleans are stored as
 * booleans and anything else as its String.valueOf text. For example, put("count", 5) stores "5",
 * which reads back as the String "5".
 */
package com.dorratia.cdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences. A value is read back as the type of the default it is asked with.
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "dorratia_sdk";
    private final SharedPreferences sharedPreferences;

    private SharedPreferencesUtil(Context context) {
        sharedPreferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtil getInstance(Context context) {
        return new SharedPreferencesUtil(context);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public Object getSharedPreference(String key, Object defaultObject) {
        if (defaultObject instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultObject);
        }
        // A non-Boolean default must be a String or null for this cast to succeed.
        return sharedPreferences.getString(key, (String) defaultObject);
    }
}
