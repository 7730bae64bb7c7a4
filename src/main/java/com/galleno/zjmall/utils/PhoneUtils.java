/*
 * Validates mainland mobile numbers by pattern.
 */
package com.galleno.zjmall.utils;

import java.util.regex.Pattern;

public class PhoneUtils {
    /**
     * A 1, then a digit from 3 to 9, then nine more digits: 11 digits in all.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * An 11-digit mainland mobile number.
     */
    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && MOBILE.matcher(mobiles).matches();
    }
}
