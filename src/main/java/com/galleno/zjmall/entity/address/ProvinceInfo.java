/*
 * Province node with display content, an id and its list of cities, building on SelectAbleInfo.
 */
package com.galleno.zjmall.entity.address;

import java.util.List;

public class ProvinceInfo extends SelectAbleInfo{
    private String content;
    private int id;
    private List<CityInfo> cityList;

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCityList(List<CityInfo> cityList) {
        // The old list is cleared in place, so any other holder of that list also sees it empty.
        // Passing the same list again skips the clear, so the list is not wiped.
        if (this.cityList != null && this.cityList != cityList) {
            this.cityList.clear();
        }
        this.cityList = cityList;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public List<CityInfo> getCityList() {
        return cityList;
    }

}
