/*
 * Adapts the AbstractSDK contract to a channel SDK reached through the User, Payment, Extend,
 * Platform and Sdk singletons. Startup runs in a fixed order. init stores the activity and
 * callback and checks privacy consent, either from a stored flag or through the SDK's own consent
 * screen. requestParams then fetches the product code and key, and initSdk registers every
 * Platform notifier before starting the SDK. Login, pay, logout and exit only hand off to the SDK,
 * and their outcomes come back later through those notifiers as dorratiaCallback codes. Lifecycle
 * and activity-result events are forwarded to the Sdk singleton.
 */
package com.dorratia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.dorratia.cdk.AbstractSDK;
import com.dorratia.cdk.DorratiaCallback;
import com.dorratia.cdk.IParamsCallback;
import com.dorratia.cdk.PayOrder;
import com.dorratia.cdk.RoleInfo;
import com.dorratia.cdk.SharedPreferencesUtil;
import com.jtwlxiaomi.BaseCallBack;
import com.jtwlxiaomi.Extend;
import com.jtwlxiaomi.Payment;
import com.jtwlxiaomi.Platform;
import com.jtwlxiaomi.Sdk;
import com.jtwlxiaomi.User;
import com.jtwlxiaomi.entity.GameRoleInfo;
import com.jtwlxiaomi.entity.OrderInfo;
import com.jtwlxiaomi.entity.UserInfo;
import com.jtwlxiaomi.notifier.ExitNotifier;
import com.jtwlxiaomi.notifier.InitNotifier;
import com.jtwlxiaomi.notifier.LoginNotifier;
import com.jtwlxiaomi.notifier.LogoutNotifier;
import com.jtwlxiaomi.notifier.PayNotifier;
import com.jtwlxiaomi.notifier.SwitchAccountNotifier;

import org.json.JSONObject;

/**
 * Bridges AbstractSDK calls to the jtwlxiaomi SDK singletons and turns that SDK's notifier results
 * into dorratiaCallback codes.
 */
public class Channel extends AbstractSDK {

    /**
     * Permissions checked by requestPermission; granting and refusing both continue to
     * requestParams.
     */
    private static String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Activity given to init and reused by toPay, report, requestParams, the permission calls and
     * the SDK exit path. It stays null until init runs, so those calls need init first.
     */
    Activity activity;

    String productCode = "YOUR_PRODUCT_CODE";
    String productKey = "YOUR_PRODUCT_KEY";

    /*
     * 支付
     *
     * @param payOrder
     */
    @Override
    protected void toPay(Activity context, JSONObject jb, PayOrder payOrder) {
        // A null order payload is reported as payment failure (-995) without reaching the SDK;
        // with no callback set the call simply returns.
        if (jb == null) {
            if (dorratiaCallback != null) {
                Log.e("[DorratiaOpenSDK]", "支付失败");
                dorratiaCallback.onPayResult(-995, "支付失败");
            }
            return;
        }
        try {
            // Missing role keys fall back to defaults: server ID "1", user level, VIP level and
            // balance "0", party name "default", and an empty string for the rest.
            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setServerID(jb.optString("serverID", "1"));// 区服ID
            gameRoleInfo.setServerName(jb.optString("serverName", "")); // 区服名称
            gameRoleInfo.setGameRoleName(jb.optString("gameRoleName", "")); // 角色名称
            gameRoleInfo.setGameRoleID(jb.optString("gameRoleId", "")); // 角色ID
            gameRoleInfo.setGameUserLevel(jb.optString("gameUserLevel", "0")); // 角色等级
            gameRoleInfo.setVipLevel(jb.optString("vipLevel", "0")); // VIP等级
            gameRoleInfo.setGameBalance(jb.optString("gameBalance", "0")); // 角色游戏币余额
            gameRoleInfo.setPartyName(jb.optString("partyName", "default")); // 公会名称
            gameRoleInfo.setRoleCreateTime(jb.optString("roleCreateTime", ""));// 角色创建时间

            // optInt also parses numeric strings, so {"amount":"6"} and {"amount":6} both give 6.
            // Count, amount and price fall back to 1 when the key is absent or not numeric.
            OrderInfo orderInfo = new OrderInfo();
            orderInfo.setCpOrderID(jb.optString("cpOrderID", "")); // 订单号
            orderInfo.setGoodsName(jb.optString("goodsName", ""));
            orderInfo.setCount(jb.optInt("count", 1)); // 数量
            orderInfo.setAmount(jb.optInt("amount", 1)); // 充值金额
            orderInfo.setGoodsID(jb.optString("goodsID", "")); // 游戏计费点编号
            orderInfo.setGoodsDesc(jb.optString("goodsDesc", "")); // 商品描述
            orderInfo.setPrice(jb.optInt("price", 1));
            orderInfo.setExtrasParams(jb.optString("extrasParams", ""));

            Log.e("[DorratiaOpenSDK]", "quick 支付");
            // The outcome arrives later through the PayNotifier registered in initSdk. Only
            // exceptions thrown here map straight to -995.
            Payment.getInstance().pay(activity, orderInfo, gameRoleInfo);
        } catch (Exception e) {
            // Any exception while building or submitting the order becomes -995 when a callback is
            // set; with no callback it is dropped without a log.
            if (dorratiaCallback != null) {
                Log.e("[DorratiaOpenSDK]", "支付失败" + e.getMessage());
                dorratiaCallback.onPayResult(-995, "支付失败");
            }
        }
    }

    /**
     * 初始化
     *
     * @param activity
     */
    @Override
    public void init(final Activity activity, final DorratiaCallback dorratiaCallback) {
        // Both fields are stored first because requestParams and every notifier read them.
        this.activity = activity;
        this.dorratiaCallback = dorratiaCallback;
        // Consent is read from the same IS_AGREE_PRIVACY preference that PrivacyDialog writes,
        // defaulting to false. Once it is true, later launches skip the consent screen.
        boolean isAgree = (boolean) SharedPreferencesUtil.getInstance(activity).getSharedPreference("IS_AGREE_PRIVACY", false);
        if (!isAgree) {
            // The SDK's consent screen decides. Acceptance stores the flag before continuing to
            // requestParams, so the screen is not shown again.
            Sdk.getInstance().showPrivace(activity, new BaseCallBack() {
                @Override
                public void onSuccess(Object... args) {
                    SharedPreferencesUtil.getInstance(activity).put("IS_AGREE_PRIVACY", true);
                    requestParams();
                }

                @Override
                public void onFailed(Object... args) {
                    // Refusing consent ends the whole process, and init never reports a result in
                    // that case.
                    System.exit(0);
                }
            });
        } else {
            // Consent already stored: go straight to fetching the parameters.
            requestParams();
        }
    }


    /**
     * Checks the permissions array through PermissionsUtil with the stored activity, then proceeds
     * to requestParams whether the user grants or refuses them.
     */
    private void requestPermission() {
        PermissionsUtil.getInstance().checkPermissions(activity, permissions, new PermissionsUtil.IPermissionsResult() {
            @Override
            public void passPermissions() {
                Log.d("[DorratiaOpenSDK]", "------ 权限通过 ------");
                requestParams();
            }

            @Override
            public void forbidPermissions() {
                Log.d("[DorratiaOpenSDK]", "------ 用户拒绝权限  ------");
                requestParams();
            }
        });
    }

    public void requestParams() {
        // getParams comes from AbstractSDK. Its fail branch and any exception in success both
        // report init failure with code -1.
        getParams(new IParamsCallback() {
            @Override
            public void fail() {
                // dorratiaCallback is called here without a null check, so init must have stored a
                // callback before this runs.
                dorratiaCallback.onInitResult(-1, "初始化失败");
            }

            @Override
            public void success(JSONObject params) {
                try {
                    // Missing keys become empty strings and are still passed on. These locals, not
                    // the same-named fields, are what reach initSdk.
                    final String productCode = params.optString("ProductCode", "");
                    final String productKey = params.optString("ProductKey", "");
                    // initSdk always runs on the UI thread, whichever thread delivered the params.
                    Channel.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initSdk(Channel.this.activity, productCode, productKey);
                        }
                    });
                } catch (Exception e) {
                    // Also reached when params is null, since optString then throws.
                    dorratiaCallback.onInitResult(-1, "初始化失败");
                }
            }

        });
    }

    /**
     * 登录
     *
     * @param activity
     */
    @Override
    public void login(Activity activity) {
        // Only starts the SDK login; the result arrives through the LoginNotifier set in initSdk.
        User.getInstance().login(activity);
    }

    /**
     * 数据上报
     *
     * @param activity
     * @param type
     * @param roleInfo
     */
    @Override
    public void report(Activity activity, int type, final RoleInfo roleInfo) {
        Log.i("[DorratiaOpenSDK]", type + "数据上报成功");
        // Only report types 2, 3 and 4 reach the SDK; any other type returns after logging. For
        // those three types roleInfo must be non-null, because its getters are called directly.
        if (type != 2 && type != 3 && type != 4) return;

        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(roleInfo.getAreaId()); // 区服ID
        gameRoleInfo.setServerName(roleInfo.getAreaName()); // 区服名称
        gameRoleInfo.setGameRoleName(roleInfo.getRoleName()); // 角色名称
        gameRoleInfo.setGameRoleID(roleInfo.getRoleId()); // 角色ID
        // Nullable numbers are sent as their toString text, or as "0" when absent. For example, a
        // null VIP grade gives "0".
        gameRoleInfo.setVipLevel(roleInfo.getVipGrade() != null ? roleInfo.getVipGrade().toString() : "0"); // VIP等级
        gameRoleInfo.setGameBalance(roleInfo.getMoneyNum() != null ? roleInfo.getMoneyNum().toString() : "0"); // 角色游戏币余额
        gameRoleInfo.setGameUserLevel(roleInfo.getRoleLevel() != null ? roleInfo.getRoleLevel().toString() : "0"); // 角色等级
        gameRoleInfo.setPartyId(roleInfo.getFamilyID()); // 公会ID
        gameRoleInfo.setPartyName(roleInfo.getFamilyName()); // 公会名称
        gameRoleInfo.setRoleCreateTime(roleInfo.getCreateTime() + ""); // 角色创建时间
        gameRoleInfo.setGameRolePower(roleInfo.getRolePower() != null ? roleInfo.getRolePower().toString() : "0"); // 战力
        // Gender, party role, profession and friend list are fixed values, identical for every
        // role reported.
        gameRoleInfo.setGameRoleGender(""); // 性别
        gameRoleInfo.setPartyRoleId("11"); // 公会职位id
        gameRoleInfo.setPartyRoleName(""); // 公会职位名称
        gameRoleInfo.setProfessionId("38"); // 角色职业id
        gameRoleInfo.setProfession("无"); // 角色职业名称
        gameRoleInfo.setFriendlist("无"); // 好友关系

        // Type 2 calls setGameRoleInfo with true and types 3 and 4 with false. All three use the
        // stored activity rather than the one passed in.
        if (type == 2) {
            User.getInstance().setGameRoleInfo(this.activity, gameRoleInfo, true);
        } else {
            User.getInstance().setGameRoleInfo(this.activity, gameRoleInfo, false);
        }
    }

    /**
     * 事件上报
     *
     * @param activity
     * @param tag
     * @param map
     * @param value
     */
    @Override
    public void gameEventReport(Activity activity, String tag, String map, String value) {
        // Forwards map and value to the SDK's node upload with the passed activity.
        Extend.getInstance().uploadNode(activity, map, value);
    }

    /**
     * 登出
     *
     * @param activity
     */
    @Override
    public void logout(Activity activity) {
        // Completion is reported through the LogoutNotifier, which calls onLogout only on success.
        User.getInstance().logout(activity);
    }

    /**
     * 退出
     *
     * @param activity
     */
    @Override
    public void exit(final Activity activity) {
        Log.i("[DorratiaOpenSDK]", "quick 退出");
        // When the platform shows its own exit dialog, the SDK runs the exit with the stored
        // activity and onExit comes from the ExitNotifier. Otherwise a local confirm dialog calls
        // onExit directly on confirm, and cancel just closes it.
        if (Platform.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(this.activity);
        } else {
            new AlertDialog.Builder(activity)
                    .setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (dorratiaCallback != null) {
                                dorratiaCallback.onExit();
                            }
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    /**
     * This and the following lifecycle hooks, apart from the permission result, pass their
     * arguments unchanged to the Sdk singleton.
     */
    @Override
    public void onResume(Activity activity) {
        Sdk.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Sdk.getInstance().onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        Sdk.getInstance().onDestroy(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to PermissionsUtil with the activity stored by init, not to the
        // Sdk.
        PermissionsUtil.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Sdk.getInstance().onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        Sdk.getInstance().onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        Sdk.getInstance().onRestart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        Sdk.getInstance().onStop(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    protected void applicationImplement(Application application) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Called on the UI thread from requestParams. It registers the init, login, logout,
     * switch-account, pay and exit notifiers, each turning SDK events into null-checked
     * dorratiaCallback calls.
     */
    public void initSdk(final Activity activity, final String productCode, final String productKey) {
        Platform.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.i("[DorratiaOpenSDK]", "初始化成功------");
                // Init outcome is 0 on success and -1 on failure; the SDK's error and message text
                // are dropped.
                if (dorratiaCallback != null) {
                    dorratiaCallback.onInitResult(0, "初始化成功");
                }
            }

            @Override
            public void onFailed(String error, String message) {
                Log.i("[DorratiaOpenSDK]", "初始化失败------");
                if (dorratiaCallback != null) {
                    dorratiaCallback.onInitResult(-1, "初始化失败");
                }
            }
        });

        Platform.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(final UserInfo userInfo) {
                Log.i("[DorratiaOpenSDK]", "登录成功------");
                // A successful login is passed to loginSuccess from AbstractSDK as JSON with uid,
                // token and channelId, where channelId is the SDK's channel type. A null user, an
                // exception, cancel and failure all become -999 with null data.
                if (userInfo != null) {
                    try {
                        int channelType = Extend.getInstance().getChannelType();
                        JSONObject jb = new JSONObject();
                        jb.put("uid", userInfo.getUID());
                        jb.put("token", userInfo.getToken());
                        jb.put("channelId", channelType); // 渠道包id
                        // loginSuccess runs before the debug log, so an exception thrown by it is
                        // also reported as -999.
                        loginSuccess(jb);
                        Log.d("[DorratiaOpenSDK]", "platformUid:" + userInfo.getPlatformUid() + " channelToken" + userInfo.getChannelToken());
                    } catch (Exception e) {
                        Log.d("[DorratiaOpenSDK]", "登录异常");
                        if (dorratiaCallback != null) {
                            dorratiaCallback.onLoginResult(-999, null);
                        }
                    }
                } else {
                    Log.d("[DorratiaOpenSDK]", "htsd login fail");
                    if (dorratiaCallback != null) {
                        dorratiaCallback.onLoginResult(-999, null);
                    }
                }
            }

            @Override
            public void onCancel() {
                Log.i("[DorratiaOpenSDK]", "登录取消------");
                if (dorratiaCallback != null) {
                    dorratiaCallback.onLoginResult(-999, null);
                }
            }

            @Override
            public void onFailed(String error, String message) {
                Log.i("[DorratiaOpenSDK]", "登录失败------");
                if (dorratiaCallback != null) {
                    dorratiaCallback.onLoginResult(-999, null);
                }

            }
        });

        // Only a successful logout reaches the callback; a failed logout produces no callback.
        Platform.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                Log.i("[DorratiaOpenSDK]", "注销成功------");
                if (dorratiaCallback != null) {
                    dorratiaCallback.onLogout();
                }
            }

            @Override
            public void onFailed(String error, String message) {

            }

        });

        // A switched account goes through loginSuccess with the same JSON as login. A null user or
        // an exception during that step is reported as a logout instead, and failure and cancel
        // report nothing.
        Platform.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onFailed(String error, String message) {
            }

            @Override
            public void onSuccess(final UserInfo userInfo) {
                Log.i("[DorratiaOpenSDK]", "切换账号成功------");
                if (userInfo != null) {
                    try {
                        int channelType = Extend.getInstance().getChannelType();
                        JSONObject jb = new JSONObject();
                        jb.put("uid", userInfo.getUID());
                        jb.put("token", userInfo.getToken());
                        jb.put("channelId", channelType); // 渠道包id

                        loginSuccess(jb);
                    } catch (Exception e) {
                        Log.d("[DorratiaOpenSDK]", "切换账号异常");
                        if (dorratiaCallback != null) {
                            dorratiaCallback.onLogout();
                        }
                    }
                } else {
                    Log.d("[DorratiaOpenSDK]", "htsd login fail");
                    if (dorratiaCallback != null) {
                        dorratiaCallback.onLogout();
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        });
        // Payment results map to fixed codes and messages: success -996, failure -995, cancel
        // -994. The order ID, goods ID and SDK message are not passed on.
        Platform.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String orderID, String goodsID, String message) {
                Log.i("[DorratiaOpenSDK]", "支付成功------");
                if (dorratiaCallback != null) {
                    dorratiaCallback.onPayResult(-996, "支付成功");
                }
            }

            @Override
            public void onCancel(String message) {
                Log.i("[DorratiaOpenSDK]", "支付取消------");
                if (dorratiaCallback != null) {
                    dorratiaCallback.onPayResult(-994, "支付取消");

                }
            }

            @Override
            public void onFailed(String orderID, String goodsID, String message) {
                Log.i("[DorratiaOpenSDK]", "支付失败------");
                if (dorratiaCallback != null) {
                    dorratiaCallback.onPayResult(-995, "支付失败");
                }
            }
        });
        // Reached from exit when the platform shows its own dialog. Success ends in onExit, and
        // failure only logs.
        Platform.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                Log.i("[DorratiaOpenSDK]", "退出成功------");
                if (dorratiaCallback != null) {
                    dorratiaCallback.onExit();
                }
            }

            @Override
            public void onFailed(String error, String message) {
                Log.i("[DorratiaOpenSDK]", "退出失败------");
            }
        });
        // Starts the SDK with the params fetched in requestParams. This call must stay after every
        // notifier is set.
        Sdk.getInstance().init(activity, productCode, productKey);
    }
}
