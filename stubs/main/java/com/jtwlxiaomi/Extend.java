// Stand-in for the channel SDK (com.jtwlxiaomi), which can't be had here: only the members the app calls.
package com.jtwlxiaomi;

import android.app.Activity;
import android.util.Log;

public class Extend {
    public static final int CHANNEL_TYPE = 108;

    private static final String TAG = "jtwlxiaomi";
    private static final Extend INSTANCE = new Extend();

    private Extend() {
    }

    public static Extend getInstance() {
        return INSTANCE;
    }

    public void uploadNode(Activity activity, String eventToken, String eventValue) {
        Log.d(TAG, "uploadNode " + eventToken + " " + eventValue);
    }

    public int getChannelType() {
        return CHANNEL_TYPE;
    }
}
