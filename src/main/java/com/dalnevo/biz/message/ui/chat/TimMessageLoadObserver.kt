/*
 * Passes messages loaded through Tim to the proxy's onTimMessageLoaded. On failure it runs the
 * base error handling and then shows the message on the chat view, if one exists.
 */
package com.dalnevo.biz.message.ui.chat

import com.dalnevo.base.lib.network.ResponseObserver
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo

/**
 * Tim消息回调
 */
class TimMessageLoadObserver(private val proxy: C2CChatPresenter3.MessageLoadProxy) : ResponseObserver<List<MessageInfo>>() {
    override fun onNext(t: List<MessageInfo>) {
        proxy.onTimMessageLoaded(t)
    }

    override fun onError(code: String, message: String, source: Throwable) {
        super.onError(code, message, source)
        proxy.presenter.chatView?.showLoadHistoryError(message)
    }
}
