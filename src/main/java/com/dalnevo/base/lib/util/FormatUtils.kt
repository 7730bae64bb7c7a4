/*
 * Converts fen amounts to yuan text, and epoch millis to and from date text in a caller-given
 * pattern under the default locale.
 */
package com.dalnevo.base.lib.util

import com.blankj.utilcode.util.TimeUtils

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale

object FormatUtils {
    fun formatFenMoneyToYuan(money: Int): String {
        val nf = DecimalFormat("0.00")
        // Dividing by 100f turns 12345 into 123.45 and 5 into 0.05, and the pattern always prints
        // two decimals.
        val yuan = money / 100f
        return nf.format(yuan).toString()
    }


    fun millis2String(millis: Long, formatStr: String): String {
        return TimeUtils.millis2String(millis, SimpleDateFormat(formatStr, Locale.getDefault()))
    }


    fun stringToMillis(timeString: String, formatStr: String): Long {
        return TimeUtils.string2Millis(timeString, SimpleDateFormat(formatStr, Locale.getDefault()))
    }

}
