/*
 * Holds the reply to a contact request: a chat id, account, code and nick name.
 */
package com.dalnevo.biz.message.model

import com.dalnevo.base.lib.model.BaseModel

class TryContactShopServiceResp : BaseModel {

    var chatId: Int? = 0
    var account: String? = null
    var code: String? = null
    var nickName: String? = null


}
