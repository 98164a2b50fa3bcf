/*
 * Listener for a talk session: WebSocketUtil calls onTalkReady when its socket opens, onTalkStart
 * after a message goes out, and onTalkEnd when the socket closes.
 */
package com.caldano.inmo_llm_module.callback;

import com.caldano.inmo_llm_module.request.bean.AuthResponse;

public interface Callback {
    void onUpLoadImageSuc();

    void onTalkStart();

    void onFlowUp(String talkTxt);

    void onResult(String results);

    void onTalkComplete();

    //授权成功
    void onAuthSuc(AuthResponse authResponse);

    //出错回调，errorCode 见 ErrorCode
    void onError(int errorCode,String msg);

    void onTalkReady();

    void onTalkEnd(int code, String reason, boolean remote);
}
