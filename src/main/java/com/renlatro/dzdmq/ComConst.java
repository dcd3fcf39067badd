package com.renlatro.dzdmq;

public class ComConst {
    //测试服
    public static final String GAME_PATH_TEST = "https://dev.game.example/index_native.html?istest=1&sys=android";
    public static final String HOST_TEST = "https://login-dev.game.example";
    //正式服
    public static final String GAME_PATH = "https://cdn.game.example/index_native.html?sys=android";
    public static final String HOST = System.getProperty("dzdmq.host", "https://login.game.example");


    public static String getGetVerUrl(){
        // The random query value makes each call produce a distinct URL, for example
        // ".../ver/get?ran=0.4821...".
        String url = ComConst.HOST  + "/ver/get?ran=" + Math.random() ;
        System.out.println(url);
        return url;
    }

   public static String GAME_PATH_USE = "";
   public static String HOST_USE = "";
   public static int LOCAL_MINI = 9;
   public  static boolean isNormal = false;

   /**
    * gameId, zoneKey, snKey and tsKey are passed to onApplication in DorratiaApp.onCreate. Changes
    * at runtime do not reach that call.
    */
   public static int gameId = 131;
   /**
    * This stays null until assigned; gamePay copies it into the order as-is.
    */
   public static String snOpenId ;
   public static String zoneKey = "fszr2_yh"; //区服标识
   public static String snKey = "h0000";
   public static String tsKey = "quickSdk_az";
   /** 热更资源路径 */
   public static String preloadPath = "/sdcard/egretGame/";

}
