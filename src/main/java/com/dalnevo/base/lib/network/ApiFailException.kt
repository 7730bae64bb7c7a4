/*
 * IOException carrying an API result code, which defaults to "10001" when omitted.
 */
package com.dalnevo.base.lib.network

import java.io.IOException

open class ApiFailException @JvmOverloads constructor(message:String, code:String = "10001"):IOException(message){
    var code = code
}
