/*
 * Handles one page of server chat history for a time quantum. It records the page number, moves
 * the presenter on to the next quantum when the page is short, and hands the converted messages to
 * the chat view. On an error it shows the message on the view.
 */
package com.dalnevo.biz.message.ui.chat

import com.dalnevo.base.lib.network.ResponseObserver
import com.dalnevo.biz.message.BizFuncs
import com.dalnevo.biz.message.imet.ServiceTimeQuantum
import com.dalnevo.biz.message.model.ChatHistoryResp.ListBean

/**
 * 服务器历史消息数据回调
 */
class ServiceHistoryObserver(
    private val proxy: C2CChatPresenter3.MessageLoadProxy,
    private val page: Int,
    private val tq: ServiceTimeQuantum,
    private val tqList: List<ServiceTimeQuantum>
) : ResponseObserver<ArrayList<ListBean>>() {
    override fun onNext(list: java.util.ArrayList<ListBean>) {
        // Keeps the last loaded page for each quantum, keyed by recordId.
        proxy.presenter.mPageRecord.put(tq.recordId, page)
        // Fewer than 20 items marks this quantum as exhausted; for example, 15 items for A in [A,
        // B] sets the next quantum to B.
        if (list.size < 20) {
            // For the last quantum nothing changes, and mNextLoadTimeQuantum keeps its value.
            if (tqList.lastOrNull() != tq) {
                //如果本时间段已不能再加载了，就加载下个时间段
                proxy.presenter.mNextLoadTimeQuantum = tqList.getOrNull(tqList.indexOf(tq) + 1)
            }
        }

        val array = list.mapTo(arrayListOf(), BizFuncs::chatToMessageInfo2)
        // When chatView is null the converted messages are dropped.
        proxy.presenter.chatView?.displayMessage(array.toMutableList())
    }

    override fun onError(code: String, message: String, source: Throwable) {
        super.onError(code, message, source)
        proxy.presenter.chatView?.showLoadHistoryError(message)
    }
}
