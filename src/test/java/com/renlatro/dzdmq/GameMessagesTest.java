/*
 * Plays the game's side of the JS bridge message by message and checks what JS receives, what the
 * channel adapter logs and what DorratiaOpenSDK logs. The messages covered are init, login, pay,
 * reports, events, isGamePay, logout and clean. Positions in js() count the three startup
 * messages, native, setInfo and init, so a test's first answer sits at index 3.
 */
package com.renlatro.dzdmq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorratia.cdk.DorratiaOpenSDK;
import com.jtwlxiaomi.Payment;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GameMessagesTest extends AppHarness {
    /**
     * vipGrade arrives as a string and amount as 6; the channel line expects vipLevel=2, amount=6
     * and count=1.
     */
    private static final String ORDER = "{\"areaId\":\"3\",\"areaName\":\"s3\",\"roleId\":\"r9\",\"roleName\":\"hero\","
            + "\"roleLevel\":12,\"productId\":\"p6\",\"productName\":\"60 gems\",\"vipGrade\":\"2\",\"amount\":6}";
    private static final String ROLE = "{\"roleName\":\"hero\",\"roleId\":\"r9\",\"areaId\":\"3\",\"roleLevel\":12,\"vipGrade\":\"2\"}";

    @Test
    public void gameInitGetsTheInfoThenInitOnceEngineGameAndSdkAreReady() throws Exception {
        ready();
        // The game's init is first answered with setInfo; init follows once the engine runs and
        // the SDK has initialised.
        assertEquals(Arrays.asList("native", "setInfo", "init"), keys());
        JSONObject info = js().get(1).getJSONObject("data");
        assertEquals(131, info.getInt("gameId"));
        assertEquals("fszr2_yh", info.getString("zoneKey"));
        assertEquals("h0000", info.getString("snKey"));
        assertEquals("quickSdk_az", info.getString("tsKey"));
        assertFalse(info.getBoolean("istest"));
        assertEquals(1, info.getInt("exit"));
    }

    @Test
    public void initWaitsForTheEngineAndTheSdk() throws Exception {
        start();
        send("init", null);
        assertEquals(Collections.singletonList("setInfo"), keys());
        // With sdkInit false, the engine reaching running alone leaves init unanswered.
        SDKMsgTool.sdkInit = false;
        call("@onState", "{\"state\":\"running\"}");
        assertEquals(Collections.singletonList("setInfo"), keys());
        SDKMsgTool.sdkInit = true;
        // initHandler checks the conditions again once the SDK is ready, and only then sends init.
        SDKMsgTool.initHandler();
        assertEquals(Arrays.asList("setInfo", "init"), keys());
    }

    @Test
    public void mimeDataIsAnswered() throws Exception {
        start();
        send("mime_data", null);
        assertEquals(Collections.singletonList("mime_data"), keys());
    }

    @Test
    public void loginSignsInAndJsGetsTheVerifiedAccount() throws Exception {
        ready();
        send("login", "{}");
        JSONObject login = js().get(3);
        assertEquals("login", login.getString("key"));
        JSONObject data = login.getJSONObject("data");
        String snOpenId = data.getString("snOpenId");
        assertTrue(snOpenId.matches("108_u\\d+"));
        assertEquals(16, data.getString("openid").length());
        assertEquals(32, data.getString("sign").length());
        // substring(4) drops "108_", so the uid must equal the rest; "108_u42" would need uid
        // "u42".
        assertEquals(snOpenId.substring(4), new JSONObject(data.getString("snUserInfoJson")).getString("uid"));
        assertEquals(snOpenId, ComConst.snOpenId);
        send("login", "{}");
        send("login", "{}");
        // After the first success, each further login is answered, so the login messages span
        // three positions from first to last.
        assertEquals(3, keys().lastIndexOf("login") - keys().indexOf("login") + 1);
    }

    @Test
    public void loginWaitsForTheSdkAndForTheFirstOneToSucceed() throws Exception {
        start();
        SDKMsgTool.sdkInit = false;
        // With the SDK not ready, the login never reaches the channel.
        send("login", "{}");
        assertFalse(channel().toString().contains("login u"));
        SDKMsgTool.sdkInit = true;
        String host = System.getProperty("dorratia.host");
        // Port 1 on loopback refuses the connection, so the platform call fails; post reads the
        // property when called, so the override only has to cover these two sends.
        System.setProperty("dorratia.host", "http://127.0.0.1:1");
        try {
            send("login", "{}");
            send("login", "{}");
        } finally {
            System.setProperty("dorratia.host", host);
        }
        // The first login reaches the channel and fails at the platform; the second does not reach
        // the channel, since no login has succeeded yet.
        assertEquals(1, channel().stream().filter(line -> line.startsWith("login u")).count());
        assertTrue(logs("DorratiaOpenSDK").contains("login fail"));
        assertFalse(keys().contains("login"));
    }

    @Test
    public void payMakesThePlatformOrderAndTheChannelPaysIt() throws Exception {
        ready();
        send("login", "{}");
        send("pay", ORDER);
        // The harness starts Payment at FAILED, so the three pays end in fail, success and cancel,
        // in that order.
        Payment.getInstance().result = Payment.SUCCESS;
        send("pay", ORDER);
        Payment.getInstance().result = Payment.CANCEL;
        send("pay", ORDER);
        List<String> pays = channel().subList(channel().size() - 3, channel().size());
        for (String pay : pays) {
            // Each line shows the order mapped onto the channel's fields, with count 1 and a DZ
            // order number.
            assertTrue(pay, pay.matches("pay cpOrderID=DZ\\d+, goodsName=60 gems, count=1, amount=6, goodsID=p6, .* / serverID=3, "
                    + "serverName=s3, gameRoleName=hero, gameRoleID=r9, gameUserLevel=12, vipLevel=2, .*"));
        }
        assertEquals(3, pays.stream().distinct().count());
        List<String> results = logs("DorratiaOpenSDK");
        assertEquals(Arrays.asList("pay fail", "pay success", "pay cancel"), results.subList(results.size() - 3, results.size()));
    }

    @Test
    public void aPayWithoutOrderDataFailsWithoutTheChannel() throws Exception {
        ready();
        send("pay", "{}");
        // An empty order never reaches the channel and is reported as a failed pay.
        assertFalse(channel().toString().contains("pay "));
        assertEquals("pay fail", logs("DorratiaOpenSDK").get(logs("DorratiaOpenSDK").size() - 1));
    }

    @Test
    public void roleReportsReachTheChannelFromTypeTwo() throws Exception {
        ready();
        send("gameReport", ROLE);
        // The gameReport message alone does not reach setGameRoleInfo.
        assertFalse(channel().toString().contains("setGameRoleInfo"));
        GameToSdkUtil.report(2, ROLE);
        GameToSdkUtil.report(3, ROLE);
        GameToSdkUtil.report(4, "{\"roleName\":\"\",\"vipGrade\":\"2\"}");
        // The last two lines come from types 3 and 4. The partial type 4 role logs false with
        // roleCreateTime=null. The full role logs true with a time in Date.toString form, which
        // starts with a three-letter day and month.
        List<String> reports = channel().subList(channel().size() - 2, channel().size());
        assertTrue(reports.get(0), reports.get(0).matches("setGameRoleInfo true serverID=3, .*gameRoleName=hero, gameRoleID=r9, "
                + "gameUserLevel=12, vipLevel=2, .*roleCreateTime=\\w{3} \\w{3} .*"));
        assertTrue(reports.get(1), reports.get(1).matches("setGameRoleInfo false .*roleCreateTime=null, .*"));
    }

    @Test
    public void eventsReachTheChannel() throws Exception {
        ready();
        send("adjustUpload", "{\"event\":\"level\",\"eventToken\":\"t1\",\"eventValue\":\"5\"}");
        send("adjustUpload", "{\"eventToken\":\"t2\"}");
        // The second event lacks event and eventValue and adds no line, so the last line is still
        // the first event's.
        assertEquals("uploadNode t1 5", channel().get(channel().size() - 1));
    }

    @Test
    public void isGamePayTellsJsThePlatformsAnswer() throws Exception {
        ready();
        send("isGamePay", null);
        PlatformServer.isGamePay = true;
        send("isGamePay", null);
        // The first answer, at index 3, is false; the second, sent after the server switches
        // isGamePay on, is true.
        assertFalse(js().get(3).getBoolean("data"));
        assertTrue(js().get(4).getBoolean("data"));
        assertEquals("isGamePay", js().get(4).getString("key"));
    }

    @Test
    public void logoutLogsTheChannelOutAndTellsJs() throws Exception {
        ready();
        send("logout", null);
        assertEquals("logout", channel().get(channel().size() - 1));
        assertEquals("logout", keys().get(3));
    }

    @Test
    public void cleanDeletesThePreloadFolderAndTellsJsEitherWay() throws Exception {
        ready();
        File preload = Files.createTempDirectory("preload").toFile();
        Files.write(new File(preload, "a.js").toPath(), new byte[]{1});
        ComConst.preloadPath = preload.getPath() + "/";
        send("clean", null);
        assertFalse(preload.exists());
        send("clean", null);
        // The second clean finds no folder and is still answered.
        assertEquals(Arrays.asList("clean", "clean"), keys().subList(3, 5));
    }

    @Test
    public void myCenterAndSwitchAccountDoNothing() throws Exception {
        ready();
        int logged = channel().size();
        send("my_center", null);
        send("switchAccount", null);
        // The three messages are the startup ones, so neither request answers JS or logs on the
        // channel.
        assertEquals(3, js().size());
        assertEquals(logged, channel().size());
    }
}
