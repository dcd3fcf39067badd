/*
 * Application subclass that runs the base setup and then starts the Dorratia SDK once, with the
 * game ID and keys ComConst holds at that moment.
 */
package com.renlatro.dzdmq;

import com.dorratia.DorratiaApplication;
import com.dorratia.cdk.DorratiaOpenSDK;

public class DorratiaApp extends DorratiaApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        DorratiaOpenSDK.getInstance().onApplication(this,ComConst.gameId,ComConst.zoneKey,ComConst.snKey,ComConst.tsKey);


    }
}
