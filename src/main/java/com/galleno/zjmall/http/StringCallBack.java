/*
 * Callback for a raw string reply, the request start, and a failure code.
 */
package com.galleno.zjmall.http;

public interface StringCallBack {
    public void onSuccess(String json);

    public void onstart();

    public void onFailure(int code, String msg);
}
