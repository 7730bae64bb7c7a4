/*
 * Extends the chat UI kit's MessageInfo with a server-side message type and a context string. It
 * overrides getMsgType to turn the server type into the UI kit's numeric type. The text and image
 * accessors both read back messageContext.
 */
package com.dalnevo.biz.message.model

import com.tencent.qcloud.uikit.business.chat.model.MessageInfo

class MessageInfo2 : MessageInfo() {

    companion object {
        //自定义消息
        const val MSG_TYPE_CUSTOM = 512
        const val MSG_TYPE_CUSTOM_LEAVE_MESSAGE = 1001
        const val MSG_TYPE_UNKNOW = -1
        const val MSG_TEXT: Int = 1
    }

    var messageType: Int = 0
    var messageContext: String? = null

    // Reading always yields the message context
    var textTypeContent: String? = null
        get() = messageContext

    /**
     * Reading this also yields messageContext, so the text and image accessors share one source.
     */
    var imageTypeDataPath: String? = ""
        get() = messageContext


    // Maps the server message type to the chat UI message type
    override fun getMsgType(): Int {
        // For example, a messageType of 7 maps to MSG_TYPE_CUSTOM (512), and 1001 maps to 0, the
        // same as type 1.
        when (messageType) {
            1 -> return 0
            2 -> return 112
            3 -> return 32
            4 -> return 48
            5 -> return 80
            6 -> return 96
            7 -> return MSG_TYPE_CUSTOM
            8 -> return 256
            1001 -> return 0
            else -> {
                // Any other server type becomes MSG_TYPE_UNKNOW (-1), including the default
                // messageType of 0.
                return MSG_TYPE_UNKNOW
            }
        }
    }
}
