/*
 * Holds app-wide shared values: a Hawk storage key, integer message codes, a shared product list
 * and the location permission list. It also keeps a first-start flag in Hawk. isFirstStart returns
 * true until setStartStatus has stored false, and after that it returns false.
 */
package com.galleno.zjmall.http;

import android.Manifest;

import com.orhanobut.hawk.Hawk;
import com.galleno.zjmall.cart.test.ProductListBean;

import java.util.ArrayList;
import java.util.List;

public class  Common {
    public static final String userInfo = "userInfo";
    /**
     * A single mutable list shared across the whole process and reachable from any class; nothing
     * here synchronizes access to it.
     */
    public static List<ProductListBean> newProductList = new ArrayList<>();
    /**
     * The codes are all different from each other. Note that aftersaleorder is 0x20, which is 32,
     * not the next number after 0x19 (25).
     */
    public static final int MyCollectionCheckAll = 0x11;
    public static final int MyCollectionNOCheckAll = 0x12;
    public static final int LoginOut = 0x14;
    public static final int refreshOrder = 0x16;
    public static final int setCitytext = 0x17;
    public static final int jompcart = 0x15;
    public static final int aftersaleorder = 0x20;
    public static final int jompshoop = 0x18;
    public static final int setnewCitytext = 0x19;
    public static final String searchkey = "searchkey";

    public static final String ISFIRSTSTART = "isFirstStart";

    public static boolean isFirstStart(){
        // When the key has never been written, Hawk returns the default true, so a fresh install
        // counts as a first start.
        return Hawk.get(ISFIRSTSTART,true);
    }

    public static void setStartStatus(){
        Hawk.put(ISFIRSTSTART,false);
    }

    /**
     * Only coarse location is requested.
     */
    public static final String[] Locationpermission=new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
}
