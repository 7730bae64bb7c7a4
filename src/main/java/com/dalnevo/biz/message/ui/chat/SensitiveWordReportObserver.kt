/*
 * Handles the reply to a sensitive-word report by logging a debug line; errors fall to
 * ResponseObserver's inherited handling.
 */
package com.dalnevo.biz.message.ui.chat

import com.dalnevo.base.lib.network.AbstractDataResponse
import com.dalnevo.base.lib.network.ResponseObserver
import com.orhanobut.logger.Logger

/**
 * 敏感词上报回调
 */
class SensitiveWordReportObserver : ResponseObserver<AbstractDataResponse<Any>>() {
    override fun onNext(t: AbstractDataResponse<Any>) {
        Logger.d("敏感词发送告警")
    }
}
