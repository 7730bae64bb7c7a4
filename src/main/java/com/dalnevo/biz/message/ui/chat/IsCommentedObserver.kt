/*
 * Fills in one message's comment status from a response and refreshes that row.
 */
package com.dalnevo.biz.message.ui.chat

import android.support.v7.widget.RecyclerView

import com.dalnevo.base.lib.network.ResponseObserver
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo

import java.lang.ref.WeakReference

/**
 * [C2CChatPresenter3]中使用，用于填入是否已评论的数据
 */
class IsCommentedObserver(
    private val messageInfo: MessageInfo,
    private val adapterRef: WeakReference<RecyclerView.Adapter<*>>,
    private val position: Int
) : ResponseObserver<Any>() {
    override fun onNext(o: Any) {
        // The response is cast to Boolean, and any other type throws ClassCastException.
        onNext(o as Boolean)
    }

    fun onNext(t: Boolean) {
        // Only the first result is stored; a status that is already set is never overwritten and
        // does not cause a refresh.
        if (messageInfo.isCommented == null) {
            messageInfo.isCommented = t
            // The adapter is held weakly, so an adapter that has been collected is skipped.
            adapterRef.get()?.notifyItemChanged(position)
        }
    }
}
