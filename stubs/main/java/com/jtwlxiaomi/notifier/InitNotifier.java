// Stand-in for the channel SDK (com.jtwlxiaomi), which can't be had here: only the members the app calls.
package com.jtwlxiaomi.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String error, String message);
}
