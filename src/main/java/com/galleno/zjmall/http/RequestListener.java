/*
 * Listener that receives a typed success value or an error string.
 */
package com.galleno.zjmall.http;

public interface RequestListener<T> {
    public void requestSuccess(T json);

    public void requestErr(String err);
}
