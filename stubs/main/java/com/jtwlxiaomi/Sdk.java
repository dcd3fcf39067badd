// Stand-in for the channel SDK (com.jtwlxiaomi), which can't be had here: only the members the app calls.
package com.jtwlxiaomi;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.jtwlxiaomi.notifier.ExitNotifier;
import com.jtwlxiaomi.notifier.InitNotifier;

public class Sdk {
    private static final String TAG = "jtwlxiaomi";
    private static final Sdk INSTANCE = new Sdk();

    private Sdk() {
    }

    public static Sdk getInstance() {
        return INSTANCE;
    }

    // The user agrees to the privacy terms.
    public void showPrivace(Activity activity, BaseCallBack callBack) {
        Log.d(TAG, "showPrivace agreed");
        callBack.onSuccess();
    }

    public void init(Activity activity, String productCode, String productKey) {
        Log.d(TAG, "init " + productCode + " " + productKey);
        InitNotifier notifier = Platform.getInstance().getInitNotifier();
        if (notifier == null) {
            return;
        }
        if (!TextUtils.isEmpty(productCode) && !TextUtils.isEmpty(productKey)) {
            notifier.onSuccess();
        } else {
            notifier.onFailed("-1", "empty product code or key");
        }
    }

    public void exit(Activity activity) {
        Log.d(TAG, "exit");
        ExitNotifier notifier = Platform.getInstance().getExitNotifier();
        if (notifier != null) {
            notifier.onSuccess();
        }
    }

    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
    }

    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
