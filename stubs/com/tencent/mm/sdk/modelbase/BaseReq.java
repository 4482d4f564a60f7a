package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK's request type; the stand-in sends no requests. */
public abstract class BaseReq {
}
