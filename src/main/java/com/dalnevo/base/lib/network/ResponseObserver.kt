/*
 * Base DisposableObserver that sends every error to a code/message callback. An ApiFailException
 * keeps its code, anything else gets "-1", and completion disposes the observer.
 */
package com.dalnevo.base.lib.network

import io.reactivex.observers.DisposableObserver

abstract class ResponseObserver<T> : DisposableObserver<T>() {
    override fun onError(throwable: Throwable) {
        if(throwable is ApiFailException) {
            val code = throwable.code
            val msg = throwable.message ?: ""
            onError(code, msg, throwable)
        }else {
            // A null message becomes "unknow" here, but an empty string for API failures.
            onError("-1", throwable.message ?: "unknow", throwable)
        }
    }

    fun tryDispose() {
        if (!isDisposed) {
            dispose()
        }
    }

    override fun onComplete() {
        tryDispose()
    }

    override fun onStart() {
    }

    open fun onError(code: String, message: String, source: Throwable){}
}
