/*
 * Wraps one public integer flag, set at construction and readable or changeable by any holder.
 */
package com.galleno.zjmall.entity;

public class EventBusModel {
    public int flag;

    public EventBusModel( int flag) {
        this.flag = flag;
    }
}
