/*
 * Declares what a channel adapter must supply: init, login and payment, plus the activity and
 * application lifecycle hooks that DorratiaOpenSDK forwards one to one. Two shared calls go
 * through DorratiaOpenSDK.post. getParams fetches the channel's keys, and loginSuccess turns the
 * channel's login into a platform-verified account. Both answer on the main looper, where a null
 * answer means the request failed.
 */
package com.dorratia.cdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * What a channel adapter implements. The platform calls that every channel shares, the channel
 * params and the login verification, live here and answer on the UI thread.
 */
public abstract class AbstractSDK {
    /**
     * Read by loginSuccess and DorratiaOpenSDK.isGamePay, which both drop their result while it is
     * null; nothing in this class assigns it.
     */
    protected DorratiaCallback dorratiaCallback;

    /**
     * Gets the platform's answer to /sdk/order, which is null when that request failed.
     */
    protected abstract void toPay(Activity context, JSONObject jb, PayOrder payOrder);

    public abstract void init(Activity activity, DorratiaCallback dorratiaCallback);

    public abstract void login(Activity activity);

    public abstract void report(Activity activity, int type, RoleInfo roleInfo);

    public abstract void gameEventReport(Activity activity, String tag, String map, String value);

    public abstract void logout(Activity activity);

    public abstract void exit(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract void onCreate(Activity activity, Bundle savedInstanceState);

    public abstract void onStart(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onNewIntent(Intent intent);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    protected abstract void applicationImplement(Application application);

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onSaveInstanceState(Bundle outState);

    /**
     * Posts the game's keys to the platform; a failed request calls fail.
     */
    public void getParams(final IParamsCallback callback) {
        DorratiaOpenSDK.getInstance().post("/sdk/params", new JSONObject(), new DorratiaOpenSDK.Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                if (answer == null) {
                    callback.fail();
                } else {
                    callback.success(answer);
                }
            }
        });
    }

    /**
     * Has the platform verify the channel's uid, token and channelId. The verified account is
     * reported as -997, a failed verification as -999 with null.
     */
    public void loginSuccess(JSONObject jb) {
        // post adds the four game keys to jb itself, so the caller's object comes back changed.
        DorratiaOpenSDK.getInstance().post("/sdk/login", jb, new DorratiaOpenSDK.Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                // Checked when the answer arrives, not when the request starts, so a callback
                // stored in between still gets the result.
                if (dorratiaCallback == null) {
                    return;
                }
                if (answer == null) {
                    dorratiaCallback.onLoginResult(-999, null);
                    return;
                }
                LoginParams loginParams = new LoginParams();
                // optString gives an empty string for a missing key, so a reply without openId
                // still reports -997 with an openId of "".
                loginParams.setOpenId(answer.optString("openId"));
                loginParams.setSnOpenId(answer.optString("snOpenId"));
                loginParams.setSign(answer.optString("sign"));
                loginParams.setSnUserInfoJson(answer.optString("snUserInfoJson"));
                dorratiaCallback.onLoginResult(-997, loginParams);
            }
        });
    }
}
