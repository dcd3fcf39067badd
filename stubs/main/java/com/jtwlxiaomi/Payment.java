// Stand-in for the channel SDK (com.jtwlxiaomi), which can't be had here: only the members the app calls.
package com.jtwlxiaomi;

import android.app.Activity;
import android.util.Log;

import com.jtwlxiaomi.entity.GameRoleInfo;
import com.jtwlxiaomi.entity.OrderInfo;
import com.jtwlxiaomi.notifier.PayNotifier;

public class Payment {
    public static final int SUCCESS = 0, CANCEL = 1, FAILED = 2;

    private static final String TAG = "jtwlxiaomi";
    private static final Payment INSTANCE = new Payment();

    // The stand-in answers unpaid; only a test's own call sets another result.
    public int result = FAILED;

    private Payment() {
    }

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        Log.d(TAG, "pay " + order + " / " + role);
        PayNotifier notifier = Platform.getInstance().getPayNotifier();
        if (notifier == null) {
            return;
        }
        if (result == SUCCESS) {
            notifier.onSuccess(order.getCpOrderID(), null, "paid");
        } else if (result == CANCEL) {
            notifier.onCancel("cancelled");
        } else {
            notifier.onFailed(order.getCpOrderID(), null, "unpaid");
        }
    }
}
