/*
 * Holds one sensitive word as a nullable entry string.
 */
package com.dalnevo.biz.message.model

import com.dalnevo.base.lib.model.BaseModel

class SensitiveWordBean : BaseModel {

    var entry: String? = null

}
