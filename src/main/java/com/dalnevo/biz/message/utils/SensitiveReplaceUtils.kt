/*
 * Masks each sensitive word stored for the shop account with "***", matching case-sensitively in
 * list order; with no words, content returns unchanged.
 */
package com.dalnevo.biz.message.utils

import com.dalnevo.biz.message.data.SensitiveWordStorage

object SensitiveReplaceUtils {

    fun replace(content: String, shopIMAccount: String): String {

        val sensitiveWordListSync = SensitiveWordStorage.getSensitiveWordListSync(shopIMAccount)

        var result = content

        for (index in sensitiveWordListSync) {
            result = result.replace(index, "***", false)
        }

        return result
    }


}
