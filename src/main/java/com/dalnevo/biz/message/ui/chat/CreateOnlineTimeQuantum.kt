/*
 * Takes userIM as its argument; an end time of Long.MAX_VALUE lets any later msgTime pass endTime
 * bound checks such as TimeQuantumFilter's.
 */
package com.dalnevo.biz.message.ui.chat

import com.dalnevo.biz.message.imet.ServiceTimeQuantum

/**
 * 创建一个从现在开始、没有结束时间的在线时间段对象
 */
internal object CreateOnlineTimeQuantum : (String) -> ServiceTimeQuantum {
    override fun invoke(userIM: String): ServiceTimeQuantum {
        return ServiceTimeQuantum(userIM, System.currentTimeMillis(), Long.MAX_VALUE, true, -1)
    }
}
