/*
 * Adds to the name of SelectAbleInfo the list of the city's districts, set and read through child.
 */
package com.galleno.zjmall.entity.address;

import java.util.List;

/**
 * A city with its districts.
 */
public class CityInfo extends SelectAbleInfo {
    private List<AreaInfo> child;

    public List<AreaInfo> getChild() {
        return child;
    }

    public void setChild(List<AreaInfo> child) {
        this.child = child;
    }
}
