/*
 * Observable extensions that compose a request pipeline: subscribe on the IO scheduler, deliver on
 * the Android main thread, and dispose at ON_DESTROY. They can also turn failed responses into
 * errors and unwrap the data payload.
 */
package com.dalnevo.base.lib.network

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner

import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 自动切换到IO线程发送请求，再切换到主线程接收结果回调
 */
fun <T> Observable<T>.ioToMain(): Observable<T> {
    return subscribeOn(Schedulers.io())
        .observeOnMain()
}

fun <T> Observable<T>.observeOnMain(): Observable<T> {
    return observeOn(AndroidSchedulers.mainThread())
}

fun <T> Observable<T>.bindUntilDestroy(lifecycle: LifecycleOwner): Observable<T> {
    return bindUntilEvent(lifecycle, Lifecycle.Event.ON_DESTROY)
}

fun <T> Observable<T>.composeScheduleAndLifecycle(lifecycle: LifecycleOwner): Observable<T> {
    return this.ioToMain().bindUntilDestroy(lifecycle)
}

fun <T : BaseResponse> Observable<T>.interceptFailResponse(): Observable<T> {
    return filter(FailResponseFilter())
}

fun <T : BaseResponse> Observable<T>.composeServiceRequest(lifecycle: LifecycleOwner): Observable<T> {
    // Failure filtering runs after observeOn, so the success check and any ApiFailException happen
    // on the main thread.
    return composeScheduleAndLifecycle(lifecycle).interceptFailResponse()
}

fun <Data, T : AbstractDataResponse<Data>> Observable<T>.takeDataMap(): Observable<Data> {
    // A successful response with null data throws NullPointerException here, which reaches the
    // subscriber as onError.
    return map { it.data!! }
}
