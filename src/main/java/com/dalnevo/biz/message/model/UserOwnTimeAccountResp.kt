/*
 * Holds an account record with its account type, nick name, head image URL, a user signature
 * string and an app id.
 */
package com.dalnevo.biz.message.model

import com.dalnevo.base.lib.model.BaseModel

class UserOwnTimeAccountResp : BaseModel {

    var account: String? = null
    var accountType: String? = null
    var nick: String? = null
    var headUrl: String? = null
    var userSig: String? = null
    var appId: Int? = 0

}
