/*
 * Extends the chat panel so that messages from the presenter go into one lazily created
 * C2CChatProvider, which ChatAdapter2 reads from. A volatile isLoading flag gates loadMessages: it
 * is set when a load starts, cleared by a load error, and set again from displayMessage's
 * finishLoading argument. The methods that change the provider share one monitor. The three toggle
 * methods switch the inherited input bar between disabled, normal and leave-message modes.
 */
package com.dalnevo.biz.message.imet

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.dalnevo.biz.message.ui.chat.ChatAdapter2
import com.dalnevo.biz.message.ui.chat.ChatView
import com.tencent.qcloud.uikit.api.chat.IChatAdapter
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatProvider
import com.tencent.qcloud.uikit.business.chat.c2c.presenter.C2CChatPresenter
import com.tencent.qcloud.uikit.business.chat.c2c.view.C2CChatPanel
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo

open class C2CChatPanel3 @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : C2CChatPanel(context, attrs, defStyle), ChatView {

    @Volatile
    private var isLoading = false

    /**
     * Built on first access, normally from initDefault. The adapter and the display, update and
     * add methods all use this same instance, so every change lands in the data the adapter shows.
     */
    private val dataProvider: C2CChatProvider by lazy {
        return@lazy C2CChatProvider()
    }

    override fun initDefault() {
        super.initDefault()
        // The data source is bound before the adapter is assigned, so the adapter already has the
        // provider when it is installed.
        val adapter = ChatAdapter2()
        adapter.setDataSource(dataProvider)
        chatAdapter = adapter
    }

    fun setPresenter(presenter: C2CChatPresenter) {
        mPresenter = presenter
    }

    /**
     * Clearing the flag lets the next loadMessages call retry after a failed history fetch.
     */
    override fun showLoadHistoryError(message: String) {
        isLoading = false
        ToastUtils.showLong(message)
    }

    override fun showToast(message: String) {
        ToastUtils.showLong(message)
    }

    /**
     * Appends the whole list with the flag set to true, and ignores refresh. With
     * finishLoading=true, isLoading becomes false and further loads are allowed. With
     * finishLoading=false, isLoading stays true and loadMessages does nothing.
     */
    @Synchronized
    override fun displayMessage(messageInfoList: List<MessageInfo>, refresh: Boolean, finishLoading: Boolean) {
        dataProvider.addMessageInfos(messageInfoList, true)
        isLoading = !finishLoading
    }

    @Synchronized
    override fun updateMessage(messageInfo: MessageInfo) {
        dataProvider.updateMessageInfo(messageInfo)
    }

    @Synchronized
    override fun addMessage(messageInfo: MessageInfo) {
        dataProvider.addMessageInfo(messageInfo)
    }

    /**
     * The flag is set before super.loadMessages, so a repeat call while a request is pending is
     * skipped. Exceptions from super are printed, not rethrown.
     */
    override fun loadMessages() {
        try {
            if (!isLoading) {
                isLoading = true
                super.loadMessages()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setChatAdapter(adapter: IChatAdapter?) {
        super.setChatAdapter(adapter)
    }

    /**
     * Disabled mode shows only a greyed-out send button and turns the more menu off.
     */
    override fun toggleToDisableInput() {
        mInputGroup.faceBtn.visibility = View.GONE
        mInputGroup.sendBtn.text = "发送"
        mInputGroup.moreBtn.visibility = View.GONE
        mInputGroup.sendBtn.visibility = View.VISIBLE
        mInputGroup.moreEnable = false
        mInputGroup.sendBtn.isEnabled = false
    }

    override fun toggleToNormalInput() {
        mInputGroup.faceBtn.visibility = View.VISIBLE
        mInputGroup.sendBtn.text = "发送"
        // An empty editor shows the more button; otherwise the send button replaces it.
        if (mInputGroup.msgEditor.text.isEmpty()) {
            // 显示更多，隐藏发送
            mInputGroup.moreBtn.visibility = View.VISIBLE
            mInputGroup.sendBtn.visibility = View.GONE
        } else {
            mInputGroup.moreBtn.visibility = View.GONE
            mInputGroup.sendBtn.visibility = View.VISIBLE
        }
        mInputGroup.moreEnable = true
        mInputGroup.sendBtn.isEnabled = true
    }

    /**
     * Leave-message mode hides the face and more buttons and keeps the relabelled send button
     * enabled.
     */
    override fun toggleToLeaveMessageInput() {
        mInputGroup.faceBtn.visibility = View.GONE
        mInputGroup.moreBtn.visibility = View.GONE
        mInputGroup.sendBtn.visibility = View.VISIBLE
        mInputGroup.sendBtn.text = "留言"
        mInputGroup.moreEnable = false
        mInputGroup.sendBtn.isEnabled = true
    }

    override fun showHint(hint: String) {
        mHintTv.visibility = View.VISIBLE
        mHintTv.text = hint
    }

    /**
     * Hides the hint view but keeps its text, so showHint can replace it later.
     */
    override fun hintHint() {
        mHintTv.visibility = View.GONE
    }
}
