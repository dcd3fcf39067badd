/*
 * Builds JSON messages with key and data fields using fastjson and sends them to the page through
 * the engine's sendToJS interface. The engine reference must be set first, which
 * MainActivity.setExternalInterfaces does. Any exception while serialising or sending is printed
 * and the message is dropped.
 */
package com.renlatro.dzdmq;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import org.egret.egretnativeandroid.EgretNativeAndroid;

public class SendJsUtil {
    public static  EgretNativeAndroid nativeAndroid;
    /**
     * Keys shared in both directions: msgHandler matches incoming messages against them, and the
     * send methods use them as outgoing keys.
     */
    public static final String INIT = "init";
    public static final String MIME_DATA = "mime_data";
    public static final String LOGIN = "login";
    public static final String GAMEEXIT = "gameExit";
    public static final String CLEAN = "clean";
    public static final String NATIVE = "native";
    public static final String GAMEREPORT = "gameReport";
    public static final String PAY = "pay";
    public static final String MY_CENTER = "my_center";
    public static final String ADJUSTUPLOAD = "adjustUpload";
    public static final String ISGAMEPAY = "isGamePay";
    public static final String LOGOUT= "logout";
    public static final String SWITCHACCOUNT= "switchAccount";

    public static void sendToJS(Map map) {
        try{
            String json = JSON.toJSONString(map);
            nativeAndroid.callExternalInterface("sendToJS",json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void sendToJSKey(String key) {
        try{
            Map map = new HashMap();
            map.put("key",key);
            map.put("data",null);

            String json = JSON.toJSONString(map);
            nativeAndroid.callExternalInterface("sendToJS",json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendSnInfo(){
        Map dataMap = new HashMap();
        dataMap.put("zoneKey",ComConst.zoneKey);
        dataMap.put("snKey",ComConst.snKey);
        dataMap.put("tsKey",ComConst.tsKey);
        dataMap.put("gameId",ComConst.gameId);
        // istest is the inverse of ComConst.isNormal, which checkVersion sets along with the
        // chosen build.
        dataMap.put("istest",!ComConst.isNormal);
        dataMap.put("exit",1);
        Map map = new HashMap();
        map.put("key","setInfo");
        map.put("data",dataMap);
        sendToJS(map);
    }
}
