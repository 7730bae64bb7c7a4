/*
 * Builds the chat history query parameters; a null owner gives an empty map.
 */
package com.dalnevo.biz.message.data

object RequestParameters {
    fun createChatHistoryRP(owner: String?): Map<String, String> = owner?.let { mapOf(Pair("owner", it)) }
            ?: emptyMap()
}
