package com.renlatro.dzdmq;

import org.egret.egretnativeandroid.EgretNativeAndroid;

/**
 * Hot-update addresses: the host and the preload folder the player loads the game's resources into.
 */
public class UpdateProxy {
    public static String host;
    public static String preloadPath;

    /**
     * 地址与预加载初始化
     */
    public static void initUrl(String host, String preloadPath, EgretNativeAndroid player) {
        UpdateProxy.host = host;
        UpdateProxy.preloadPath = preloadPath;
    }
}
