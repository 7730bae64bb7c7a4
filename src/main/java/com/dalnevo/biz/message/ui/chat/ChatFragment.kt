/*
 * Shows a one-to-one customer-service chat. The factory stores a conversation entry as JSON in the
 * arguments, and onViewCreated decodes it to set up the chat panel, its presenter and adapter, and
 * the title bar before asking for the conversation. The fragment also serves as the presenter's
 * page closer and progress view, using a spinner HUD built on first use. It listens on EventBus
 * from onCreate to onDestroy, so a comment-success event can mark the message whose comment entry
 * was last tapped.
 */
package com.dalnevo.biz.message.ui.chat

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalnevo.base.lib.component.ProcessView
import com.dalnevo.base.lib.component.SerializingFuncs
import com.dalnevo.base.lib.et.applyArgs
import com.dalnevo.base.lib.util.ResHelper
import com.dalnevo.biz.message.BizFuncs
import com.dalnevo.biz.message.R
import com.dalnevo.biz.message.common.PageCloser
import com.dalnevo.biz.message.data.SensitiveWordStorage
import com.dalnevo.biz.message.imet.C2CChatPanel3
import com.dalnevo.biz.message.model.ConvResp
import com.dalnevo.biz.message.ui.comment.CommonActivity
import com.kaopiz.kprogresshud.KProgressHUD
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo
import com.tencent.qcloud.uikit.common.component.titlebar.PageTitleBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatFragment : Fragment(), PageCloser, ProcessView {

    companion object {

        private const val EXTRA_KF_HISTORY_JSON = "kfServiceHistory"

        fun newInstance(bean: ConvResp.ListBean): ChatFragment {
            // The bean is stored as JSON under one key, and initView reads it back with the same
            // key.
            return ChatFragment().applyArgs(EXTRA_KF_HISTORY_JSON to SerializingFuncs.object2Json(bean))
        }
    }

    /**
     * Used only for delayed page closing, and onDestroy clears its pending callbacks.
     */
    private val mMainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    private lateinit var chatPanel: C2CChatPanel3

    private var mPresenter: C2CChatPresenter3? = null

    private var kpProgress: KProgressHUD? = null

    /**
     * Adapter position of the comment entry that last launched CommonActivity, where -1 means
     * nothing is pending; the click listener sets it and receiveCommentSuccessEvent uses it and
     * resets it.
     */
    private var lastCommonClickIndex = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens before the view exists, but an early event does nothing because
        // lastCommonClickIndex is still -1, so the lateinit chatPanel is never touched.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.msgs_chat_fragment_personal, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    override fun closePage(delayMillis: Long) {
        // Only a positive delay schedules a finish, so closePage(0) leaves the page open.
        if (delayMillis > 0) {
            mMainHandler.postDelayed({
                activity?.finish()
            }, delayMillis)
        }
    }

    private fun initView(baseView: View) {
        val kfService: ConvResp.ListBean? = SerializingFuncs.json2Object(
            arguments?.getString(EXTRA_KF_HISTORY_JSON).orEmpty(),
            ConvResp.ListBean::class.java
        )
        // kfService is nullable, so each field falls back to an empty string and the history falls
        // back to an empty list.
        val shopId = kfService?.userId?.toString().orEmpty()
        val shopIM = kfService?.imAcc.orEmpty()
        val shopIcon = kfService?.iconUrl.orEmpty()
        val shopName = kfService?.userName.orEmpty()
        SensitiveWordStorage.tryGetSensitiveWordPutToCache(shopIM)
        chatPanel = baseView.findViewById(R.id.chat_panel)
        chatPanel.initDefault()
        // The panel starts in leave-message input mode before any conversation loads.
        chatPanel.toggleToLeaveMessageInput()
        // The shop ids and the saved history list are set on the presenter before the panel and
        // adapter get it.
        mPresenter = C2CChatPresenter3(this, chatPanel, this, lifecycle).apply {
            setShopId(shopId, shopIM)
            this@apply.initConversationHistory(kfService?.kfList ?: arrayListOf())
        }
        chatPanel.setPresenter(mPresenter!!)
        val pd = chatPanel.mAdapter
        // Icon, presenter and comment clicks are wired only for a ChatAdapter2, and for any other
        // adapter the success event changes nothing.
        if (pd is ChatAdapter2) {
            pd.setShopServiceIcon(shopIcon, shopIM)
            pd.setPresenter(mPresenter)
            pd.setOnCommentClickListener(object : ChatAdapter2.OnCommentClickListener {
                override fun onCommentClick(info: MessageInfo, i: Int) {
                    val customBean = BizFuncs.parseCustomMessage(info)
                    customBean?.apply {
                        // Inside apply, arguments means the parsed custom message's list, not the
                        // fragment's Bundle; only IM010 opens the comment screen, using items 1
                        // and 2, and getOrNull guards against short lists.
                        if (type == "IM010") {
                            val productId = arguments.getOrNull(1)
                            val productName = arguments.getOrNull(2)
                            if (productId != null && productName != null) {
                                CommonActivity.launch(context!!, productId, productName)
                                // The position is recorded only when the screen is actually
                                // launched.
                                lastCommonClickIndex = i
                            }
                        }
                    }
                }
            })
        }
        val titleBar = chatPanel.titleBar
        // title
        titleBar.setTitle(shopName, PageTitleBar.POSITION.CENTER)
        titleBar.setTitleColor(android.graphics.Color.WHITE)
        titleBar.leftIcon.setImageResource(R.drawable.msg_icon_left_arr)
        val pd12 = ResHelper.getDimenPx(context!!, R.dimen.msgs_dp_12)
        titleBar.leftIcon.setPadding(0, pd12, 0, pd12)
        // on click
        titleBar.setLeftClick(View.OnClickListener {
            activity?.finish()
        })
        // common color
        if (titleBar.getChildAt(0) != null) {
            titleBar.getChildAt(0).setBackgroundColor(ResHelper.getColor(titleBar.context, R.color.msgs_black))
        }
        // first init load
        mPresenter?.requestConversation(shopId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveCommentSuccessEvent(event: CommonActivity.CommentSuccessEvent) {
        if (lastCommonClickIndex != -1) {
            val pd = chatPanel.mAdapter
            if (pd is ChatAdapter2) {
                // Marks that row as commented and redraws only that row, then clears the index so
                // later events do not apply it again.
                pd.getItem(lastCommonClickIndex)?.isCommented = true
                pd.notifyItemChanged(lastCommonClickIndex)
            }
            lastCommonClickIndex = -1
        }
    }

    override fun showLoading(msg: String?) {
        if (msg != null) {
            // A null message keeps the previous label, and show runs only if the HUD is not
            // already showing.
            getKpProgress()?.setLabel(msg)
        }
        if (getKpProgress()?.isShowing == false) {
            getKpProgress()?.show()
        }
    }

    override fun dismiss(msg: String?) {
        // The message is ignored, and the call only hides the HUD.
        getKpProgress()?.dismiss()
    }

    override fun showError(msg: String) {
        // The error text is not shown; the call only hides the HUD.
        getKpProgress()?.dismiss()
    }

    private fun getKpProgress(): KProgressHUD? {
        if (kpProgress == null) {
            // Built once from the current activity as a cancellable, half-dimmed spinner, then
            // reused.
            kpProgress = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
        }
        return kpProgress
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter leaves the chat before its reference is dropped.
        mPresenter?.exitC2CChat()
        mPresenter = null
        EventBus.getDefault().unregister(this)
        mMainHandler.removeCallbacksAndMessages(null)
    }
}
