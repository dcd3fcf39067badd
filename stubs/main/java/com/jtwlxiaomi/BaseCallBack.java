// Stand-in for the channel SDK (com.jtwlxiaomi), which can't be had here: only the members the app calls.
package com.jtwlxiaomi;

public interface BaseCallBack {
    void onSuccess(Object... args);

    void onFailed(Object... args);
}
