/*
 * Response envelope that adds a typed, nullable data payload to code and msg.
 */
package com.dalnevo.base.lib.network

class AbstractDataResponse<T>:BaseResponse(){
    var data:T? = null
}
