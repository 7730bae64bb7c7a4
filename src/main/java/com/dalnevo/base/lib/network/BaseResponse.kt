/*
 * Server response envelope that counts as successful only when code equals the string "10000", so
 * a null code means failure.
 */
package com.dalnevo.base.lib.network

open class BaseResponse{
    var code: String? = null
    var msg: String? = null
    fun isSuccessful(): Boolean {
        return "10000" == code
    }
}
