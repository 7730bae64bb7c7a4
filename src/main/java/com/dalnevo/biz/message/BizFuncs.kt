/*
 * Converts chat messages from the Tencent IM SDK and from history responses into preview text and
 * MessageInfo2 objects. A custom message carries a byte payload whose segments are joined by
 * MESSAGE_SEPARATOR. parseCustomMessage splits that payload into a type code and arguments, and
 * transCustomMessageDesc maps the code to fixed text for the preview.
 */
package com.dalnevo.biz.message

import com.dalnevo.base.lib.util.FormatUtils
import com.dalnevo.biz.message.model.ChatHistoryResp
import com.dalnevo.biz.message.model.CustomMessageBean
import com.dalnevo.biz.message.model.MessageInfo2
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMTextElem
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo

object BizFuncs {




    private const val MESSAGE_SEPARATOR:String = "#_#"



    fun messageInfoToSimpleString(messageInfo: MessageInfo): String {
        val timMessage = messageInfo.timMessage
        return when(messageInfo.msgType){
            0-> {
                var str = ""
                // A text message previews the text of its last element, and falls back to an empty
                // string when that element is missing or is not a TIMTextElem.
                val elem = timMessage.getElement(timMessage.elementCount.toInt() - 1)
                if (elem != null) {
                    if (elem is TIMTextElem) {
                        str = elem.text ?: ""
                    }
                }
                str

            }
            32-> "[图片]"
            48-> "[语音]"
            64-> "[视频]"
            80-> "[文件]"
            96-> "[位置]"
            112-> "[表情]"
            256-> {
                messageInfo.extra?.toString() ?: ""
            }
            // A custom message whose payload is empty, and so fails to parse, previews as an empty
            // string.
            10001->{
                val messageBean = parseCustomMessage(messageInfo)
                messageBean?.let{ transCustomMessageDesc(it) } ?: ""
            }

            else -> {
                ""
            }
        }
    }



    fun chatToMessageInfo2(bean: ChatHistoryResp.ListBean): MessageInfo2 {
        return MessageInfo2().apply {
                isGroup = false
                // iskf "true" marks a message sent by customer service; only the exact string
                // "false" marks it as sent by self.
                isSelf = bean.iskf == "false"
                isRead = true
                // A non-numeric type string throws NumberFormatException; a null type becomes 0.
                messageType = bean.type?.toInt() ?: 0
                messageContext = bean.context
                // A null sendTime is passed on as an empty string, which TimeUtils cannot parse,
                // so msgTime becomes -1.
                msgTime = FormatUtils.stringToMillis(bean.sendTime ?: "", "yyyy-MM-dd HH:mm:ss")
        }
    }

    fun textMessageToLeaveMessageInfo2(info: MessageInfo): MessageInfo2 {
        return MessageInfo2().apply {
                // Throws when extra is null or is not a String.
                messageContext = info.extra as String
                extra = info.extra
                msgTime = System.currentTimeMillis()
                isSelf = true
                fromUser = info.fromUser
                msgType = info.msgType
                messageType = 1001
        }

    }



    private fun getCustomMessageData(info: MessageInfo): String? {
        val timMessage = info.getTIMMessage()
        // Only the first element is read; a message whose first element is not a TIMCustomElem
        // yields an empty string, not null.
        val timCustomElem = timMessage?.getElement(0) as? TIMCustomElem
        val data = timCustomElem?.data
        return data?.let { String(it) } ?: ""

    }

    fun parseCustomMessage(message: MessageInfo): CustomMessageBean? {
        val customData = getCustomMessageData(message)
        if (customData.isNullOrEmpty()) return null
        val customMessageBean = CustomMessageBean()
        // For example "IM013#_#a#_#b" gives type IM013 and arguments a and b; data without the
        // separator gives a type and no arguments.
        val messageStrings = customData
                .split(MESSAGE_SEPARATOR)
        // The first segment is the message type, the rest are its arguments
        for ((index, messageString) in messageStrings.withIndex()) {
            if (index == 0) {
                customMessageBean.type = messageString
            } else {
                customMessageBean.arguments.add(messageString)
            }
        }
        return customMessageBean
    }




     fun transCustomMessageDesc(messageBean: CustomMessageBean): String {
        // IM013 appends the second argument, so the example above reads 留言b; unknown types join
        // all arguments with nothing between them.
        return when (messageBean.type) {
            "IM001" -> "客服接入"
            "IM003" -> "客服结束了会话"
            "IM004" -> "系统结束了会话"
            "IM005" -> "会话断开"
            "IM006" -> "会话重连"
            "IM007" -> "客服转接"
            "IM010" -> "您对我的服务还满意吗，请对我的服务做出评价"
            "IM013" -> "留言" + (messageBean.arguments.getOrNull(1) ?: "")
            else -> messageBean.arguments.joinToString("")
        }
    }


}
