/*
 * Gives the account and conversation services by looking each interface up in ServicesStorage.
 */
package com.dalnevo.biz.message.data

import com.dalnevo.base.lib.network.ServicesStorage
import com.dalnevo.biz.message.data.remote.AccountService
import com.dalnevo.biz.message.data.remote.ConversationService

object Services {
    fun provideAccountService() = ServicesStorage.get(AccountService::class.java)

    fun provideConversationService() = ServicesStorage.get(ConversationService::class.java)
}
