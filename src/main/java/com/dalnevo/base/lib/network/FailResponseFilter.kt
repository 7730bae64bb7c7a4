/*
 * RxJava predicate that passes successful responses and turns every failed one into an
 * ApiFailException error carrying msg and code.
 */
package com.dalnevo.base.lib.network

import io.reactivex.functions.Predicate

class FailResponseFilter : Predicate<BaseResponse> {
    override fun test(baseResponse: BaseResponse): Boolean {
        if(!baseResponse.isSuccessful()){
            throw ApiFailException(baseResponse.msg ?: "", baseResponse.code ?: "")
        }
        return true
    }
}
