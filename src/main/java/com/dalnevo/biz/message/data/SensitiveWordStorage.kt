/*
 * Caches sensitive word lists in memory, keyed by shop IM account. A background request fills the
 * cache for each account. Synchronous reads return a copy of the cached list, or an empty list.
 */
package com.dalnevo.biz.message.data

import com.dalnevo.base.lib.network.ResponseObserver
import com.dalnevo.base.lib.network.ServicesStorage
import com.dalnevo.base.lib.network.observeOnMain
import com.dalnevo.base.lib.network.takeDataMap
import com.dalnevo.biz.message.data.remote.ConversationService
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap

/** 敏感词存储工具, 有些地方同步 */
object SensitiveWordStorage {
    private val mSensitiveWordMap: ConcurrentHashMap<String, List<String>> = ConcurrentHashMap()

    /**
     * Returns a new list, so callers can change it without touching the cache. An unknown account
     * gives an empty list.
     */
    fun getSensitiveWordListSync(shopIMAccount: String): List<String> {
        val result = mutableListOf<String>()
        val tempList = mSensitiveWordMap[shopIMAccount]
        if (tempList != null) {
            result.addAll(tempList)
        }
        return result
    }

    /**
     * Cleared in doFinally once every request ends, whether it succeeded or failed.
     */
    @Volatile
    private var isLoading = false

    fun tryGetSensitiveWordPutToCache(shopIMAccount: String) {
        // Runs on the IO scheduler, drops entries whose text is null or empty, and delivers the
        // result on the main thread.
        ServicesStorage.get(ConversationService::class.java)
                .getSensitiveWordList(shopIMAccount)
                .takeDataMap()
                .map { it.list?.filter { !it.entry.isNullOrEmpty() }?.map { it.entry!! } ?: emptyList() }
                .subscribeOn(Schedulers.io())
                .observeOnMain()
                .doFinally { isLoading = false }
                .subscribe(object : ResponseObserver<List<String>>() {
                    override fun onNext(t: List<String>) {
                        // The first list stored for an account wins. Later results for the same
                        // account are discarded.
                        if (mSensitiveWordMap[shopIMAccount] == null) {
                            mSensitiveWordMap[shopIMAccount] = t.toMutableList()
                        }
                    }
                })
    }
}
