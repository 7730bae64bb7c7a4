/*
 * Orders KfListBean entries by parsing each startTime string to milliseconds with the given
 * format.
 */
package com.dalnevo.biz.message.ui.chat

import com.dalnevo.base.lib.util.FormatUtils
import com.dalnevo.biz.message.model.ConvResp.ListBean

import java.util.Comparator

/**
 * 按照startTime降序排列
 */
internal class KfStartTimeComparator(private val timeFormatStr: String) : Comparator<ListBean.KfListBean> {
    override fun compare(bean: ListBean.KfListBean, bean1: ListBean.KfListBean): Int {
        // Both startTime values must be non-null, or a NullPointerException is thrown.
        val time1 = FormatUtils.stringToMillis(bean.startTime!!, timeFormatStr)
        val time2 = FormatUtils.stringToMillis(bean1.startTime!!, timeFormatStr)
        val res = if (time1 < time2) {
            -1
        } else if (time1 == time2) {
            0
        } else {
            1
        }
        // Negating the ascending result gives descending order: 1000 against 2000 yields -1, which
        // is returned as 1.
        return res * -1
    }
}
