/*
 * Holds a name given to the constructor and a sepa field that starts as null.
 */
package com.galleno.zjmall.base;

public class GoodsBoxEntity {
    public String name;
    public String sepa;

    public GoodsBoxEntity(String name) {
        this.name = name;
    }
}
