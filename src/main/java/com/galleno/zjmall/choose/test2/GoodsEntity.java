/*
 * Holds a named goods group with a saved horizontal scroll position and pixel offset.
 */
package com.galleno.zjmall.choose.test2;

import java.util.List;

public class GoodsEntity {
    public String name ;

    public List<GoodsInfo> goodsInfos ;

    public int scrollPosition;
    public int scrollOffset;
    public static class GoodsInfo {
        public String pirce;
    }
}
