/*
 * Keeps one shared instance that asks Android only for the permissions not yet granted and answers
 * through the callback given to the latest checkPermissions. When every permission is already
 * granted, that callback passes at once. Otherwise the activity's permission result must be handed
 * to onRequestPermissionsResult, which passes only if each requested permission came back granted.
 */
package com.dorratia;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions that are not yet granted and tells the caller whether all were.
 */
public class PermissionsUtil {
    private static final int REQUEST_CODE = 100;
    private static final PermissionsUtil instance = new PermissionsUtil();
    /**
     * Each check replaces this and nothing clears it, so a later result with code 100 answers the
     * latest callback again.
     */
    private IPermissionsResult permissionsResult;

    public interface IPermissionsResult {
        void passPermissions();

        void forbidPermissions();
    }

    public static PermissionsUtil getInstance() {
        return instance;
    }

    public void checkPermissions(Activity activity, String[] permissions, IPermissionsResult permissionsResult) {
        this.permissionsResult = permissionsResult;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            permissionsResult.passPermissions();
        } else {
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || permissionsResult == null) {
            return;
        }
        // An empty grantResults array skips the loop and passes.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionsResult.forbidPermissions();
                return;
            }
        }
        permissionsResult.passPermissions();
    }
}
