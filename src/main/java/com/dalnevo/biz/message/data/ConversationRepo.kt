/*
 * Gives the message screens one entry point for conversation data: chat history pulled through
 * C2CChatHelper, plus paged server history and leaving a message through ConversationService.
 * Every method returns an Observable. The server calls pass straight through, while the chat
 * history load is wrapped from a callback.
 */
package com.dalnevo.biz.message.data

import com.dalnevo.base.lib.network.ApiFailException
import com.dalnevo.base.lib.network.AbstractDataResponse
import com.dalnevo.base.lib.network.ServicesStorage
import com.dalnevo.biz.message.data.remote.ConversationService
import com.dalnevo.biz.message.imet.C2CChatHelper
import com.dalnevo.biz.message.model.ChatHistoryResp
import com.tencent.imsdk.TIMMessage
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo
import com.tencent.qcloud.uikit.common.IUIKitCallBack
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

/**
 * @description history和leaveMessage的数据仓库
 */
object ConversationRepo {

    /**
     * Looked up through ServicesStorage on first use and then reused for every server call.
     */
    private val conversationService: ConversationService by lazy {
        ServicesStorage.get(ConversationService::class.java)
    }


    fun loadTIMHistory(peer: String, pullSize: Int, lastTimMessage: TIMMessage?): Observable<List<MessageInfo>> {
        // This is a cold stream, so loadMessage runs again on each subscription. Its callback
        // either emits one value and completes, or fails the stream.
        return Observable.create<Any>(ObservableOnSubscribe<Any> { emitter ->
            C2CChatHelper.loadMessage(peer, pullSize, lastTimMessage, object : IUIKitCallBack {
                override fun onSuccess(data: Any) {
                    emitter.onNext(data)
                    emitter.onComplete()
                }

                override fun onError(module: String?, errCode: Int, errMsg: String?) {
                    // SDK failures become an ApiFailException that carries the code as text, with
                    // an empty message when the SDK gives none. For example, error code 42 becomes
                    // "42".
                    emitter.onError(ApiFailException(errMsg ?: "", errCode.toString()))
                }
            })
        }).map {
            // The callback hands back an untyped value. The cast assumes a list of MessageInfo,
            // and the element type is not checked at runtime.
            it as List<MessageInfo>
        }
    }

    fun loadChatHistory(id: String, page: Int, pageSize: Int): Observable<AbstractDataResponse<ChatHistoryResp>> {
        return conversationService.getHistory(id, page, pageSize)
    }

    fun leaveMessage(shopId: String, message: String): Observable<AbstractDataResponse<Any>> {
        return conversationService.leaveMessage(shopId, message)
    }

}
