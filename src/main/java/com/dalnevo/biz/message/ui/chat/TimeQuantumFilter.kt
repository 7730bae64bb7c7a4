/*
 * An RxJava map step that copies the matching messages into a new list and leaves the input
 * unchanged.
 */
package com.dalnevo.biz.message.ui.chat

import com.dalnevo.biz.message.imet.ServiceTimeQuantum
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo

import io.reactivex.functions.Function

/**
 * 只保留发送时间落在该时间段内的消息
 */
internal class TimeQuantumFilter(private val timeQuantum: ServiceTimeQuantum) :
        Function<List<MessageInfo>, List<MessageInfo>> {
    override fun apply(it: List<MessageInfo>): List<MessageInfo> {
        return it.filterTo(mutableListOf()) {
            // Both bounds are inclusive: with start 100 and end 200, msgTime 100 and 200 pass and
            // 201 is dropped.
            it.msgTime >= timeQuantum.startTime && it.msgTime <= timeQuantum.endTime
        }
    }
}
