/*
 * Single facade between the game and one channel adapter, a Channel created with the class. Most
 * calls are forwarded as they come. pay and isGamePay, and the adapter's own getParams and
 * loginSuccess, go through post. post adds the game's keys set by onApplication, sends the request
 * on a new thread and delivers the answer, or null on failure, on the main looper. So
 * onApplication must run before any platform call, and setEnvironmentRelease before any call whose
 * host it should choose.
 */
package com.dorratia.cdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSON;
import com.dorratia.Channel;
import com.renlatro.dzdmq.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK facade the game calls. It forwards to the channel adapter and makes the platform calls,
 * off the UI thread, handing their answers back on the UI thread.
 */
public class DorratiaOpenSDK {
    /** The platform's hosts; the system properties point them elsewhere. */
    private static final String HOST = "https://sdk.dorratia.example";
    private static final String HOST_TEST = "https://sdk-test.dorratia.example";

    private static final DorratiaOpenSDK instance = new DorratiaOpenSDK();
    private final AbstractSDK sdk = new Channel();
    /**
     * true selects HOST unless the dorratia.host property is set; false selects HOST_TEST or
     * dorratia.host.test.
     */
    private boolean release = true;
    /**
     * These stay 0 and null until onApplication runs; org.json's put removes a key whose value is
     * null, so null keys are left out of every body.
     */
    private int gameId;
    private String zoneKey;
    private String snKey;
    private String tsKey;

    interface Answer {
        /** The platform's answer, null when the request failed. */
        void onAnswer(JSONObject answer);
    }

    public static DorratiaOpenSDK getInstance() {
        return instance;
    }

    public void onApplication(Application application, int gameId, String zoneKey, String snKey, String tsKey) {
        this.gameId = gameId;
        this.zoneKey = zoneKey;
        this.snKey = snKey;
        this.tsKey = tsKey;
        sdk.applicationImplement(application);
    }

    public void setEnvironmentRelease(boolean release) {
        this.release = release;
    }

    void post(String path, final JSONObject body, final Answer answer) {
        try {
            // Mutates the caller's body; a JSONException here is only printed and the request
            // still goes out.
            body.put("gameId", gameId).put("zoneKey", zoneKey).put("snKey", snKey).put("tsKey", tsKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String url = release ? System.getProperty("dorratia.host", HOST) + path
                : System.getProperty("dorratia.host.test", HOST_TEST) + path;
        // Each request gets its own thread, so two posts may answer in either order.
        new Thread() {
            @Override
            public void run() {
                final JSONObject result = HttpUtil.doPost(url, body.toString());
                // Hands the result to the main looper, so every Answer runs on the UI thread
                // whichever thread called post.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        answer.onAnswer(result);
                    }
                });
            }
        }.start();
    }

    public void init(Activity activity, DorratiaCallback dorratiaCallback) {
        sdk.init(activity, dorratiaCallback);
    }

    public void login(Activity activity) {
        sdk.login(activity);
    }

    public void logout(Activity activity) {
        sdk.logout(activity);
    }

    public void exit(Activity activity) {
        sdk.exit(activity);
    }

    public void report(Activity activity, int type, RoleInfo roleInfo) {
        sdk.report(activity, type, roleInfo);
    }

    public void gameEventReport(Activity activity, String tag, String map, String value) {
        sdk.gameEventReport(activity, tag, map, value);
    }

    /**
     * The platform makes the order; the channel pays it, or reports -995 when there is none.
     */
    public void pay(final Activity activity, final PayOrder payOrder) {
        JSONObject body = new JSONObject();
        try {
            // fastjson writes the order through its getters; if org.json cannot parse that text,
            // the empty body is posted instead.
            body = new JSONObject(JSON.toJSONString(payOrder));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post("/sdk/order", body, new Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                // Called even with a null answer; toPay decides what to report.
                sdk.toPay(activity, answer, payOrder);
            }
        });
    }

    public void isGamePay() {
        post("/sdk/isGamePay", new JSONObject(), new Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                if (sdk.dorratiaCallback != null) {
                    // A failed request and a reply without isPay both report false.
                    sdk.dorratiaCallback.onGamePay(answer != null && answer.optBoolean("isPay"));
                }
            }
        });
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        sdk.onCreate(activity, savedInstanceState);
    }

    public void onStart(Activity activity) {
        sdk.onStart(activity);
    }

    public void onRestart(Activity activity) {
        sdk.onRestart(activity);
    }

    public void onResume(Activity activity) {
        sdk.onResume(activity);
    }

    public void onPause(Activity activity) {
        sdk.onPause(activity);
    }

    public void onStop(Activity activity) {
        sdk.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        sdk.onDestroy(activity);
    }

    public void onSaveInstanceState(Bundle outState) {
        sdk.onSaveInstanceState(outState);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        // The activity is not passed on; the adapter gets only the intent, and for permissions
        // below only the request data.
        sdk.onNewIntent(intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        sdk.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** The channel takes no window focus, back key or touch events. */
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    public void onBackPressed(Activity activity) {
    }

    public void dispatchTouchEvent(MotionEvent event) {
    }
}
