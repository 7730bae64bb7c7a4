/*
 * Holds a nullable list of SensitiveWordBean entries, each carrying one word.
 */
package com.dalnevo.biz.message.model

import com.dalnevo.base.lib.model.BaseModel

class SensitiveWordRepo : BaseModel {

    var list: java.util.ArrayList<SensitiveWordBean>? = null

}
