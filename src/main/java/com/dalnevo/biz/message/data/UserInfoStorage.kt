/*
 * Serves the current user's name and icon. It fetches them from the account service on first use
 * and keeps the result in memory for later calls.
 */
package com.dalnevo.biz.message.data

import com.dalnevo.base.lib.network.ServicesStorage
import com.dalnevo.biz.message.data.remote.AccountService
import com.dalnevo.biz.message.model.UserInfo
import io.reactivex.Observable

object UserInfoStorage {
    private var mUserInfo: UserInfo? = null

    /**
     * Emits the cached value at once when it is present. Until a fetched value has been emitted,
     * each call returns a new network request.
     */
    fun getUserInfo(): Observable<UserInfo> {
        return mUserInfo?.let {
            Observable.just(it)
        } ?: getSelfIconFormService()
    }

    private fun getSelfIconFormService(): Observable<UserInfo> {
        return ServicesStorage.get(AccountService::class.java)
                .getTimAccountInfo()
                .map {
                    // Missing data falls back to empty strings for both name and icon.
                    val data = it.data
                    UserInfo(userName = data?.nick ?: "",
                            userIcon = data?.headUrl ?: "")
                }
                .doOnNext {
                    mUserInfo = it
                }
    }
}
