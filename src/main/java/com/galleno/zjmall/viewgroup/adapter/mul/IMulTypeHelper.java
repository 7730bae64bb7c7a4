package com.galleno.zjmall.viewgroup.adapter.mul;

/**
 * An item that names the layout it is shown with.
 */
public interface IMulTypeHelper {
    int getItemLayoutId();
}
