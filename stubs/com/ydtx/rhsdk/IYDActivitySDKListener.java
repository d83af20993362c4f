/*
 * Stand-in for the game SDK's activity listener: the callbacks MainActivity overrides.
 */
package com.ydtx.rhsdk;

import com.ydtx.rhsdk.verify.URealNameInfo;
import com.ydtx.rhsdk.verify.UToken;

public interface IYDActivitySDKListener {

    void onCancelQuitResult();

    void onSureQuitResult();

    void onLogout();

    void onSwitchAccount();

    void onSwitchAccount(String token);

    void onLoginResult(String token);

    void onRealNameResult(URealNameInfo userRealNameInfo);

    void onAuthResult(UToken uToken);

    void onResult(int code, String message);
}
