/*
 * An RxJava map step that unwraps ChatHistoryResp, so observers such as ServiceHistoryObserver
 * always get a non-null ArrayList.
 */
package com.dalnevo.biz.message.ui.chat

import com.dalnevo.biz.message.model.ChatHistoryResp
import com.dalnevo.biz.message.model.ChatHistoryResp.ListBean

import io.reactivex.functions.Function

/**
 * 取出历史消息列表，为空时返回空列表
 */
internal object ServiceListBeanMapper : Function<ChatHistoryResp, ArrayList<ListBean>> {
    override fun apply(it: ChatHistoryResp) = it.list ?: arrayListOf()
}
