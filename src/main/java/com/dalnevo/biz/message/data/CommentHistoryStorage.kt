/*
 * Answers whether the user has already commented on a chat. Each answer is memoized in a
 * process-wide concurrent map, so repeated checks for the same shop and chat skip the network.
 */
package com.dalnevo.biz.message.data

import com.dalnevo.base.lib.network.ServicesStorage
import com.dalnevo.biz.message.data.remote.ConversationService
import io.reactivex.Observable
import java.util.concurrent.ConcurrentHashMap

object CommentHistoryStorage {


    private val mHasCommentCache: ConcurrentHashMap<String, Boolean> by lazy { ConcurrentHashMap<String, Boolean>() }


    fun hasCommented(shopIM: String, chatId: String): Observable<Boolean> {

        // The key is the length of shopIM, then shopIM and chatId.
        val cache = mHasCommentCache["${shopIM.length}:$shopIM$chatId"]

        return if (cache != null) {
            Observable.just(cache)
        } else {
            // Only successful answers are cached, in doOnNext. An error, or a response missing
            // data or the flag (either fails the !! unwraps), leaves no entry, so the next call
            // asks the server again.
            ServicesStorage.get(ConversationService::class.java)
                    .hasUserCommented(chatId)
                    .map { it.data!!.isCommented()!! }
                    .doOnNext { mHasCommentCache["${shopIM.length}:$shopIM$chatId"] = it }
        }
    }
}
