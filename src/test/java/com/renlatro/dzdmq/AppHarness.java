/*
 * Base for the app tests. Each test runs in Robolectric against a platform server started once per
 * class. The statics the app keeps are reset before every test, and System.out is captured because
 * the app prints each message for JS as a "sendToJS " line. send and call drive the player's
 * registered interfaces and then settle the app, so every check after them sees finished work.
 */
package com.renlatro.dzdmq;

import com.jtwlxiaomi.Payment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as the launcher does, plays the game's part through the player's interfaces and
 * reads what JS gets. The app keeps its state in statics, which each test starts from anew.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;
    protected MainActivity main;

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformServer.start();
    }

    @Before
    public void freshProcess() throws Exception {
        // The app keeps its login, init and path state in statics, which would otherwise carry
        // over from one test into the next.
        SDKMsgTool.isState = SDKMsgTool.isInit = SDKMsgTool.sdkInit = false;
        // These fields are private, so setStatic reaches them through reflection.
        setStatic(SDKMsgTool.class, "hadLogin", false);
        setStatic(SDKMsgTool.class, "loginResponse", null);
        setStatic(SDKMsgTool.class, "loginInfo", null);
        setStatic(MainActivity.class, "getCount", 0);
        ComConst.GAME_PATH_USE = "";
        ComConst.isNormal = false;
        ComConst.snOpenId = null;
        PlatformServer.xver = 9;
        PlatformServer.isGamePay = false;
        PlatformServer.failParams = 0;
        // Each test starts with the channel's payment set to fail; the pay tests switch it between
        // calls.
        Payment.getInstance().result = Payment.FAILED;
        stdout = System.out;
        // Autoflush and UTF-8 let out() and js() see every printed line, including non-ASCII text.
        System.setOut(new PrintStream(out, true, "UTF-8"));
    }

    @After
    public void restoreOut() {
        System.setOut(stdout);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected void start() throws Exception {
        main = Launcher.start();
    }

    /** The game's message to sendToNative. */
    protected void send(String key, String data) throws Exception {
        call("sendToNative", new JSONObject().put("key", key).put("data", data).toString());
    }

    protected void call(String name, String message) throws Exception {
        // Looks up the callback the app registered under that name; an unknown name gives null
        // here and throws NullPointerException.
        SendJsUtil.nativeAndroid.externalInterfaces.get(name).callback(message);
        // Lets posted work, such as platform answers, run before the test looks at the output.
        Launcher.settle();
    }

    /** Engine running and the game's init: the game is ready for login. */
    protected void ready() throws Exception {
        start();
        call("@onState", "{\"state\":\"running\"}");
        send("init", null);
    }

    /** What the app printed. */
    protected String out() throws Exception {
        return out.toString("UTF-8");
    }

    /** The messages JS got, in order. */
    protected List<JSONObject> js() throws Exception {
        List<JSONObject> messages = new ArrayList<>();
        for (String line : out().split("\n")) {
            if (line.startsWith("sendToJS ")) {
                // 9 is the length of "sendToJS ", so only the JSON after the prefix is parsed.
                messages.add(new JSONObject(line.substring(9)));
            }
        }
        return messages;
    }

    protected List<String> keys() throws Exception {
        List<String> keys = new ArrayList<>();
        for (JSONObject message : js()) {
            keys.add(message.getString("key"));
        }
        return keys;
    }

    protected List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The channel SDK's log lines. */
    protected List<String> channel() {
        return logs("jtwlxiaomi");
    }
}
