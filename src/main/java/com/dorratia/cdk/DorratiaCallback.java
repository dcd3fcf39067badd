package com.dorratia.cdk;

/**
 * Results the SDK reports to the game: init 0 / -1, login -997 success, -998 cancel, -999 failure,
 * pay -996 success, -994 cancel, -995 failure.
 */
public interface DorratiaCallback {
    void onInitResult(int statusCode, String errMsg);

    void onLoginResult(int statusCode, LoginParams loginParams);

    void onSwitchAccount(LoginParams loginParams);

    void onLogout();

    void onPayResult(int statusCode, String errMsg);

    void onExit();

    void onGamePay(Boolean isPay);
}
