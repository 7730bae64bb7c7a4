/*
 * Contract a chat screen fulfils for its presenter: display, append or update messages, report
 * errors and toasts, switch input modes, and show or hide a hint.
 */
package com.dalnevo.biz.message.ui.chat

import com.tencent.qcloud.uikit.business.chat.model.MessageInfo

/**
 * 通用的聊天界面显示
 */
interface ChatView {

    /**
     * By default, displaying does not refresh and marks loading as finished.
     */
    fun displayMessage(messageInfoList: List<MessageInfo>, refresh: Boolean = false, finishLoading: Boolean = true)

    fun addMessage(messageInfo: MessageInfo)

    fun updateMessage(messageInfo: MessageInfo)

    fun showToast(message: String)

    fun showLoadHistoryError(message: String)

    fun toggleToDisableInput()

    fun toggleToLeaveMessageInput()

    fun toggleToNormalInput()

    fun hintHint()

    fun showHint(hint: String)
}
