package com.galleno.zjmall.utils;

/**
 * Same as DensityUtils, under the name the tab indicators use.
 */
public class DensityUtil extends DensityUtils {
}
