/*
 * Generic response envelope: payload in data, with type, msg and dataStr defaults.
 */
package com.galleno.zjmall.http;

public class HoBaseResponse<T> {
    public T data;
    public int type = 0;
    public String msg = "";
    public String dataStr = "";
}
