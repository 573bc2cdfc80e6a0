/* Stand-in for the AutoThink community SDK's callback interface. */
package com.AutoThink.sdk.sdk_interface;

public interface AUTOTHINK_CALLBACK {
    void onLoginAUTOTHINKFail();

    void onLoginAUTOTHINKSucceed(String info);

    void onOpenAUTOTHINKWithNoLogin();

    void onRedBGReceive(String info);

    void onUpdateAUTOTHINKUserInfo(String info);

    void onUpdateAUTOTHINKUserInfoFail();
}
