/*
 * Shared result fields that the other *Model classes extend with a data payload.
 */
package com.galleno.zjmall.model;


public class BaseModel {


    public boolean success;
    public int code;
    public String msg;
}
