/*
 * Stand-in for the old WeChat SDK: the callback of the reply screen.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
