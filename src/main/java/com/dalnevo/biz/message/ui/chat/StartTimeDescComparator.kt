/*
 * Sorts ServiceTimeQuantum objects by comparing their raw startTime values.
 */
package com.dalnevo.biz.message.ui.chat

import com.dalnevo.biz.message.imet.ServiceTimeQuantum

import java.util.Comparator

/**
 * 按照startTime降序排列
 */
internal object StartTimeDescComparator : Comparator<ServiceTimeQuantum> {
    override fun compare(quantum: ServiceTimeQuantum, quantum1: ServiceTimeQuantum): Int {
        val time1 = quantum.startTime
        val time2 = quantum1.startTime
        val res = if (time1 < time2) {
            -1
        } else if (time1 == time2) {
            0
        } else {
            1
        }
        // Flipping the ascending result puts the later start first: 5 against 9 gives -1, which is
        // returned as 1.
        return res * -1
    }
}
