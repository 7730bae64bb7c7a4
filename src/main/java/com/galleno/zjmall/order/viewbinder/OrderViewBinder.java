/*
 * Empty class that OrderViewBinderViewBinder uses as its item type.
 */
package com.galleno.zjmall.order.viewbinder;

public class OrderViewBinder {
}
