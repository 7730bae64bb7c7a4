/*
 * Callback that receives a typed result, or a failure code and message.
 */
package com.galleno.zjmall.http;

public interface ObjectCallBack<T> {
    public void onSuccess(T data);

    public void onFailure(int code, String msg);
}
