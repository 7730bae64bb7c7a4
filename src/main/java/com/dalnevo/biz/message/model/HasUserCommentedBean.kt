/*
 * Holds the isAccess flag, which isCommented reads as a yes or no answer.
 */
package com.dalnevo.biz.message.model

import com.dalnevo.base.lib.model.BaseModel

class HasUserCommentedBean : BaseModel {

    var isAccess: Int? = 0

    /**
     * Gives true only when isAccess equals 1. A null or any other value gives false, so this never
     * returns null despite its type.
     */
    fun isCommented(): Boolean? {
        return isAccess != null && isAccess == 1
    }
}
