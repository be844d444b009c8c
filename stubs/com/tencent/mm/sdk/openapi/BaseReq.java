/*
 * Stand-in for the old WeChat SDK: a request from WeChat.
 */
package com.tencent.mm.sdk.openapi;

public class BaseReq {
}
