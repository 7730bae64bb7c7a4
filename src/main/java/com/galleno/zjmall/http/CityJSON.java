package com.galleno.zjmall.http;

/**
 * One city of assets/cityall.json.
 */
public class CityJSON {
    private String name;

    public String getName() {
        return name;
    }
}
