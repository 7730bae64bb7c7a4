/*
 * Carries a single access_token string, which stays null until it is set.
 */
package com.dalnevo.biz.message.model

import com.dalnevo.base.lib.model.BaseModel

class LoginResp : BaseModel {

    var access_token: String? = null

}
