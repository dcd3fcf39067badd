/*
 * Routes game messages from the page to SDK calls, and SDK callbacks back to the page, keeping all
 * shared state in static fields. msgHandler receives the game's init and login messages, and the
 * SDK init result arrives through the callback set up in initSdk. Login needs the SDK to be ready
 * and the game's login data to be present. A successful SDK login is stored and forwarded to the
 * page as a login message.
 */
package com.renlatro.dzdmq;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorratia.cdk.DorratiaCallback;
import com.dorratia.cdk.DorratiaOpenSDK;
import com.dorratia.cdk.LoginParams;

import java.util.HashMap;
import java.util.Map;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;

/**
 * Static bridge state between the SDK, the engine and the game. The three init flags are set from
 * different sources in any order, and initHandler is called after each one becomes true.
 */
public class SDKMsgTool {
    public static EgretNativeAndroid nativeAndroid;
    public static boolean isState = false;//引擎
    /**
     * Set before the first SDK login, so repeated login messages do not start another one.
     */
    private static boolean hadLogin = false;//游戏登陆
    public static boolean isInit = false;//游戏初始化
    public static boolean sdkInit = false;//SDK初始化
    /**
     * Set by the first successful SDK login. Once it is present, each login message calls the SDK
     * login again.
     */
    private static Map loginResponse;
    /**
     * Login data parsed from the game's login message; loginHandler needs it before the first
     * login.
     */
    private static JSONObject loginInfo;
    /**
     * The activity used for SDK init and for its retry.
     */
    public static Activity context;

    /**
     * Expects JSON with a key field and, for some keys, a data string. A missing key or invalid
     * JSON is printed and ignored; an unlisted key or switchAccount does nothing.
     */
    public static void msgHandler(String message) {
        try {
            org.json.JSONObject jsonObj = new org.json.JSONObject(message);
            String key = jsonObj.getString("key");
            switch (key) {
                case SendJsUtil.INIT:
                    // The flag is set before setInfo is sent and before initHandler runs, so
                    // initHandler sees the game as initialised.
                    isInit = true;
                    SendJsUtil.sendSnInfo();
                    initHandler();
                    break;
                case SendJsUtil.MIME_DATA:
                    getMimeData();
                    break;
                case SendJsUtil.LOGIN:
                    String data = jsonObj.getString("data");
                    // Stored before loginHandler runs, because loginHandler refuses the first
                    // login while loginInfo is null.
                    loginInfo = JSON.parseObject(data);
                    Log.i(TAG, "==========login游戏初始化=============" + data);
                    loginHandler();
                    break;
                case SendJsUtil.PAY:
                    data = jsonObj.getString("data");
                    GameToSdkUtil.gamePay(JSON.parseObject(data));
                    break;
                case SendJsUtil.CLEAN:
                    cleanCache();
                    break;
                case SendJsUtil.GAMEREPORT:
                    data = jsonObj.getString("data");
                    GameToSdkUtil.report(1,data);
                    break;
                case SendJsUtil.MY_CENTER:
                    GameToSdkUtil.openMyCenter();
                    break;
                case  SendJsUtil.ADJUSTUPLOAD:
                    data = jsonObj.getString("data");
                    GameToSdkUtil.eventReport(data);
                    break;
                case  SendJsUtil.ISGAMEPAY:
                    GameToSdkUtil.isGamePay();
                    break;
                case  SendJsUtil.LOGOUT:
                    GameToSdkUtil.logout();
                    break;
                case  SendJsUtil.GAMEEXIT:
                    GameToSdkUtil.exit();
                    break;
                case  SendJsUtil.SWITCHACCOUNT:
                    break;
            }
        } catch (JSONException e) {
            System.out.println(e);
        }
    }

    private static void gameExitHandler() {
        Log.i("SDKMsgTool", "logout success");
        System.exit(1);
    }

    private static void cleanCache() {
        final String path = ComConst.preloadPath;
        System.out.println("清理缓存" + path);
        // Deletes the preload cache directory, then sends the clean key back so the page learns it
        // has finished.
        FileUnit.deleteFile(path);
        SendJsUtil.sendToJSKey(SendJsUtil.CLEAN);
    }


    /**
     * Each caller sets its own flag and then calls this, so only the last flag to arrive passes
     * all guards. Example: SDK ready, then engine running, then game init; the first two calls
     * return at a guard and the third sends init.
     */
    public static void initHandler() {
        if (!isState) {
            Log.i(TAG, "白鹭引擎 未初始化");
            return;
        }
        if (!isInit) {
            Log.i(TAG, "游戏 未初始化");
            return;
        }
        if (!sdkInit) {
            Log.i(TAG, "SDK 未初始化");
            return;
        }
        Log.i(TAG, "通知Js 原生初始化完成");
        SendJsUtil.sendToJSKey(SendJsUtil.INIT);
    }

    public static void getMimeData() {
        SendJsUtil.sendToJSKey(SendJsUtil.MIME_DATA);
    }

    public static void loginHandler() {
        try {
            System.out.println("登录接口调用！！！！");
            if (loginResponse == null) {
                if (!sdkInit) {
                    Log.i(TAG, "SDK 未初始化");
                    return;
                }
                if (hadLogin) {
                    Log.i(TAG, "已登录");
                    return;
                }
                if (loginInfo == null) {
                    Log.i(TAG, "游戏为初始化");
                    return;
                }
                // Marked before the SDK is called, so a second login message while this one is
                // pending returns at the check above.
                hadLogin = true;
                GameToSdkUtil.login();
                FileUnit.showFiles(ComConst.preloadPath);
            } else {
                // After a successful login, every login message asks the SDK to log in again.
                Log.i(TAG, "断网 重登 ");
                GameToSdkUtil.login();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On status 0 the callback sets sdkInit, then calls initHandler and MainActivity.initEgret.
     * Any other status retries init at once with the stored activity.
     */
    public static void initSdk(Activity activity) {
        SDKMsgTool.context = activity;
        DorratiaOpenSDK.getInstance().init(context,new DorratiaCallback() {
            @Override
            public void onInitResult(int statusCode, String errMsg) {
                if (statusCode == 0) {
                    sdkInit = true;
                    Log.i("DorratiaOpenSDK", "init success===" + sdkInit);
                    initHandler();
                    MainActivity.instance.initEgret();
                } else {
                    Log.i("DorratiaOpenSDK", "init fail");
                    sdkInit = false;
                    initSdk(SDKMsgTool.context);
                }
            }

            @Override
            public void onLoginResult(int statusCode, LoginParams loginParams) {
                // The code treats -997 as success. The login fields are sent to the page as a
                // login message and kept in loginResponse for later logins.
                if (statusCode == -997) {
                    Log.i("DorratiaOpenSDK", "login success");
                    Log.i("DorratiaOpenSDK", "openId:" + loginParams.getOpenId());
                    Map dataMap = new HashMap();
                    dataMap.put("openid", loginParams.getOpenId());
                    dataMap.put("snOpenId", loginParams.getSnOpenId());
                    dataMap.put("sign", loginParams.getSign());
                    dataMap.put("snUserInfoJson", loginParams.getSnUserInfoJson());
                    Map map = new HashMap();
                    map.put("key", SendJsUtil.LOGIN);
                    map.put("data", dataMap);
                    loginResponse = map;
                    ComConst.snOpenId = loginParams.getSnOpenId();
                    SendJsUtil.sendToJS(map);
                } else if (statusCode == -998) {
                    Log.i("DorratiaOpenSDK", "login cancel");
                    // A cancelled login is started again at once.
                    GameToSdkUtil.login();
                } else {
                    Log.i("DorratiaOpenSDK", "login fail");
                }
            }

            @Override
            public void onSwitchAccount(LoginParams loginParams) {
                Log.i("DorratiaOpenSDK", "switchAccount success");
                SendJsUtil.sendToJSKey(SendJsUtil.LOGOUT);
            }

            @Override
            public void onLogout() {
                Log.i("DorratiaOpenSDK", "logout success");
                SendJsUtil.sendToJSKey(SendJsUtil.LOGOUT);
            }

            @Override
            public void onPayResult(int statusCode, String errMsg) {
                // Payment results are only logged; nothing is sent to the page.
                if (statusCode == -996) {
                    Log.i("DorratiaOpenSDK", "pay success");
                } else if (statusCode == -994) {
                    Log.i("DorratiaOpenSDK", "pay cancel");
                } else {
                    Log.i("DorratiaOpenSDK", "pay fail");
                }
            }

            @Override
            public void onExit() {
                Log.i("DorratiaOpenSDK", "exit success");
                // Finishes the activity passed to initSdk, then ends the process.
                activity.finish();
                System.exit(0);
            }

            @Override
            public void onGamePay(Boolean isPay) {
                Log.i("DorratiaOpenSDK", "isPay:" + isPay);
                Map map = new HashMap();
                map.put("key", SendJsUtil.ISGAMEPAY);
                // Answers the page's isGamePay request, with the SDK's boolean as the data.
                map.put("data", isPay);
                SendJsUtil.sendToJS(map);
            }
        });
    }

}
