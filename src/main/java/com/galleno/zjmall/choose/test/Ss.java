/*
 * Supplies the findsuit_item layout id to the multi-type adapter helper.
 */
package com.galleno.zjmall.choose.test;

import com.galleno.zjmall.R;
import com.galleno.zjmall.viewgroup.adapter.mul.IMulTypeHelper;

public class Ss implements IMulTypeHelper {
    @Override
    public int getItemLayoutId() {
        return R.layout.findsuit_item;
    }
}
