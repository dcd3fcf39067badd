/*
 * Hosts the Egret game in full screen. onCreate configures the engine, starts SDK initialisation,
 * registers the page bridge and starts a version check. The version result picks the game page and
 * login host in ComConst and reaches initEgret through the handler, while the SDK init callback
 * calls initEgret through the static instance. initEgret starts the engine only once the SDK flag
 * is set and a game path is present, and only once per activity. A launch image covers the engine
 * until the engine reports the running state; back presses ask to exit, and lifecycle and input
 * callbacks are forwarded to the SDK.
 */
package com.renlatro.dzdmq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dorratia.cdk.DorratiaOpenSDK;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;

public class MainActivity extends Activity {
	private final String TAG = "MainActivity";
	private EgretNativeAndroid nativeAndroid;
	public static MainActivity instance;
	private ImageView launchScreenImageView = null;
	private FrameLayout rootLayout = null;
	private ImageView launchView = null;
	private FrameLayout.LayoutParams launchLayout;
	/**
	 * Counts version requests that returned a non-positive xver. It is static, so it survives
	 * activity recreation, and only the network error dialog resets it.
	 */
	private static int getCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DorratiaOpenSDK.getInstance().onCreate(this, savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		nativeAndroid = new EgretNativeAndroid(this);
		// Without a supported GL ES version onCreate stops here, so SDK init, the bridge and the
		// version check never run and no content view is set.
		if (!nativeAndroid.checkGlEsVersion()) {
			return;
		}

		// The flag is static, so it is reset here to let a recreated activity start its own engine
		// once.
		isEgretInit = false;
		//权限申请
		requestMyPermissions();

		// Must be assigned before the SDK is initialised, because the SDK init callback calls
		// instance.initEgret().
		instance = this;

		nativeAndroid.config.showFPS = false;
		nativeAndroid.config.fpsLogTime = 30;
		nativeAndroid.config.disableNativeRender = false;
		nativeAndroid.config.clearCache = false;
		nativeAndroid.config.loadingTimeout = 0;
		nativeAndroid.config.immersiveMode = true;
		nativeAndroid.config.useCutout = true;
		nativeAndroid.config.preloadPath = ComConst.preloadPath;
		//初始化SDK
		SDKMsgTool.initSdk(MainActivity.this);
        //外部接口
		setExternalInterfaces();
		//版本更新
		checkVersion(ComConst.getGetVerUrl());
	}

	private void requestMyPermissions() {
		
	}

	/**
	 * Fetches the version and picks the build; a non-positive xver retries at once. Example: three
	 * responses with xver 0 raise getCount to 3, so the fourth call shows the network error dialog
	 * without sending a request.
	 */
	private void checkVersion(String url) {
		if (getCount >= 3) {
			handler.sendEmptyMessage(SHOW_TIP);
			return;
		}
		HttpUtil.doGet(url, new HttpUtil.doCallBack() {
			@Override
			public void onfinish(JSONObject obj) {
				int mini_ver = obj.getInteger("xver");
				System.out.println("======当前小游戏版本号=======" + mini_ver);
				if (mini_ver > 0) {
					// A local value above the server's xver selects the test build; an equal or
					// lower value selects the release build.
					if (ComConst.LOCAL_MINI > mini_ver) {
						// 测试包
						ComConst.GAME_PATH_USE = "https://game-dev.example/index_native.html?istest=1&sys=android";
						ComConst.HOST_USE = "https://login-dev.example";
						ComConst.isNormal = false;
					} else {
						// 正式包
						ComConst.GAME_PATH_USE = "https://cdn.example/index_native.html?sys=android";
						ComConst.HOST_USE = "https://login.example";
						ComConst.isNormal = true;
					}
					// The result is posted to the handler, so initEgret runs on the handler's
					// thread and not inside the HTTP callback.
					handler.sendEmptyMessage(SHOW_DATA);
				} else {
					getCount++;
					checkVersion(ComConst.getGetVerUrl());
				}
			}
		});
	}

	/**
	 * Lets initEgret start the engine only once, even though both the SDK callback and SHOW_DATA
	 * call it.
	 */
	private static boolean isEgretInit = false;

	/**
	 * Has two callers, the SDK init callback and SHOW_DATA after checkVersion. The guards let it
	 * continue only when the SDK is ready and a game path is set, and only the first time.
	 */
	public void initEgret() {
		if (!SDKMsgTool.sdkInit) {
			return;
		}
		if (ComConst.GAME_PATH_USE.isEmpty()){
			return;
		}
		if (isEgretInit) {
			return;
		}
		isEgretInit = true;
		// The release flag follows the build that checkVersion chose.
		DorratiaOpenSDK.getInstance().setEnvironmentRelease(ComConst.isNormal);
		String runtimeUrl = ComConst.GAME_PATH_USE;
		//地址与预加载初始化
		UpdateProxy.initUrl(ComConst.HOST_USE, ComConst.preloadPath, this.nativeAndroid);
		//加载Egret游戏
		System.out.println("======initEgret初始化地址=======" + runtimeUrl);
		// If this fails, isEgretInit stays true, so later calls also return early.
		if (!nativeAndroid.initialize(runtimeUrl)) {
			Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
			return;
		}
		rootLayout = nativeAndroid.getRootFrameLayout();
		rootLayout.setBackgroundColor(0xFFD60000);
		setContentView(rootLayout);

		// The launch image sits over the engine root until hideLoadingView removes it when the
		// engine reaches the running state.
		launchView = new ImageView(this);
		Drawable bmp =getResources().getDrawable(R.drawable.bg);
		launchView.setImageDrawable(bmp);
		launchView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		launchLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		showLoadingView();
	}

	public static final int SHOW_DATA = 0x123;
	public static final int SHOW_TIP = 0x124;
	/**
	 * Created with the activity on the main thread, so its messages are handled there.
	 */
	@SuppressLint("HandlerLeak") public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SHOW_DATA) {
				initEgret();
			}
			if (msg.what == SHOW_TIP) {
				showNetworkErrorDialog();
			}
		}
	};

	//退出
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back events never reach super, so the default back handling does not run for them; every
		// back action returns false.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// One press sends a down and an up event; only the down opens the dialog.
			if (event.getAction() == KeyEvent.ACTION_DOWN) new AlertDialog.Builder(this).setTitle("").setMessage("是否退出游戏?").setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					exitHandler();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();
			return false;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	private void showNetworkErrorDialog() {
		Log.d("Hello", "====================showNetworkErrorDialog========================");
		// Built on the static instance, which onCreate set to the current activity.
		AlertDialog.Builder dialog = new AlertDialog.Builder(instance);
		dialog.setCancelable(false);
		dialog.setMessage("网络错误，请检查！");
		dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 重新开始计数，否则重试会立即再次弹出错误
				getCount = 0;
				checkVersion(ComConst.getGetVerUrl());
			}
		});
		dialog.show();
	}

	public static void exitHandler(){
		Log.d("Hello", "=============================退出============================");
		// The SDK's exit callback, registered in SDKMsgTool.initSdk, finishes the activity and
		// ends the process.
		DorratiaOpenSDK.getInstance().exit(MainActivity.instance);
	}

	private void setExternalInterfaces() {
		// Both static references must be set before the SDK or the game calls into the bridge:
		// SendJsUtil writes through this engine, and SDKMsgTool keeps this activity.
		SendJsUtil.nativeAndroid = nativeAndroid;
		SDKMsgTool.context = this;
		//h5调用
		nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String message) {
				Log.d(TAG, "Get message: " + message);
				// Every message from the game page goes to SDKMsgTool, which dispatches on its key
				// field.
				SDKMsgTool.msgHandler(message);
			}
		});
		//egret框架
		nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String message) {
				String stateString = "";
				try {
					// The engine reports states as JSON with a state field; invalid JSON or a
					// missing field is logged and ignored.
					org.json.JSONObject jsonObject = new org.json.JSONObject(message);
					stateString = jsonObject.getString("state");
					switch (stateString) {
						case "starting":
							Log.e(TAG, "Engine starting");
							break;
						case "running":
							Log.e(TAG, "Engine is rendering");
							// The engine flag is one of the three that initHandler needs before it
							// tells the page that native init is done.
							SDKMsgTool.isState = true;
							SDKMsgTool.initHandler();
							// Sends the native key only while the page has not yet sent its init
							// message.
							if(!SDKMsgTool.isInit){
								SendJsUtil.sendToJSKey(SendJsUtil.NATIVE);
							}
							//至此完成初始化
							hideLoadingView();
							break;
						default:
							break;
					}
				} catch (JSONException e) {
					Log.e(TAG, " onState message failed to analyze");
				}
				Log.e(TAG, "Native get onState message: " + message);
			}
		});

		nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String message) {
				Log.e(TAG, "Get @onError: " + message);
			}
		});

		nativeAndroid.setExternalInterface("@onJSError", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String message) {
				Log.e(TAG, "Get @onJSError: " + message);
			}
		});
	}

	/**
	 * Each lifecycle and input override below forwards to the SDK with the same arguments. All of
	 * them call super first, except dispatchTouchEvent, which forwards before calling super.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		DorratiaOpenSDK.getInstance().onRestart(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		DorratiaOpenSDK.getInstance().onStart(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		DorratiaOpenSDK.getInstance().onBackPressed(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		DorratiaOpenSDK.getInstance().onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		DorratiaOpenSDK.getInstance().onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		DorratiaOpenSDK.getInstance().onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		DorratiaOpenSDK.getInstance().onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DorratiaOpenSDK.getInstance().onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		DorratiaOpenSDK.getInstance().onNewIntent(this, intent);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		DorratiaOpenSDK.getInstance().onWindowFocusChanged(this, hasFocus);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions,
				grantResults);
		DorratiaOpenSDK.getInstance().onRequestPermissionsResult(this,
				requestCode, permissions, grantResults);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		DorratiaOpenSDK.getInstance().onActivityResult(this, requestCode,
				resultCode, data);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		DorratiaOpenSDK.getInstance().dispatchTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	private void showLoadingView() {
		// Runs on the UI thread. The parent check stops the view from being added twice, which
		// addView would reject.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (rootLayout != null && launchView != null && launchView.getParent() == null) {
					rootLayout.addView(launchView, launchLayout);
				}
			}
		});
	}

	private void hideLoadingView() {
		Log.e(TAG, "=======hideLoadingView==========");
		// Fast path when there is nothing to remove. The check is repeated inside the runnable
		// because the view may be gone by the time it runs.
		if (launchView == null || launchView.getParent() == null) {
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (launchView != null && launchView.getParent() != null) {
						((ViewGroup)launchView.getParent()).removeView(launchView);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void exitGame() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Ends the process with status 0 without going through the SDK exit flow.
				System.exit(0);
			}
		});
	}
}
