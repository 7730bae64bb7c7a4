/*
 * Here data is a bare int rather than a nested object.
 */
package com.galleno.zjmall.model;


public class EnterprlsOrderModel extends BaseModel {

    public int data;
}
