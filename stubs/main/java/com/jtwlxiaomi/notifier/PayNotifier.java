// Stand-in for the channel SDK (com.jtwlxiaomi), which can't be had here: only the members the app calls.
package com.jtwlxiaomi.notifier;

public interface PayNotifier {
    void onSuccess(String orderID, String goodsID, String message);

    void onCancel(String message);

    void onFailed(String orderID, String goodsID, String message);
}
