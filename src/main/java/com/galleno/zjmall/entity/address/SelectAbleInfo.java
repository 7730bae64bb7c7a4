package com.galleno.zjmall.entity.address;

/**
 * A named place that can be picked: province, city or district.
 */
public class SelectAbleInfo {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
