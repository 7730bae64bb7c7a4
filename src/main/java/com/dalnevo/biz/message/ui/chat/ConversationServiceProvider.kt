/*
 * Each invocation looks up ConversationService in ServicesStorage and returns it as a plain
 * function value.
 */
package com.dalnevo.biz.message.ui.chat

import com.dalnevo.base.lib.network.ServicesStorage
import com.dalnevo.biz.message.data.remote.ConversationService

/**
 *[C2CChatPresenter3]中使用
 */
internal object ConversationServiceProvider : () -> ConversationService {
    override fun invoke(): ConversationService {
        return ServicesStorage.get(ConversationService::class.java)
    }
}
