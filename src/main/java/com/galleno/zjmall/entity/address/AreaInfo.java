package com.galleno.zjmall.entity.address;

/**
 * A district of a city.
 */
public class AreaInfo extends SelectAbleInfo {
}
