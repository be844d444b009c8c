/*
 * Stand-in for the old WeChat SDK: a reply from WeChat; errCode 0 means paid.
 */
package com.tencent.mm.sdk.openapi;

public class BaseResp {
    public int errCode;

    public static class ErrCode {
        public static final int ERR_OK = 0;
        public static final int ERR_COMM = -1;
    }
}
