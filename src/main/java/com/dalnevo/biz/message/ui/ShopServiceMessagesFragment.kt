/*
 * Shows a pull-to-refresh list of shop customer-service conversations fetched from a remote
 * service, then fills in each row's last message and time from the IM SDK. Each successful fetch
 * prefixes icon URLs, collects staff IM ids, increments lastVersion and starts one single-message
 * load per conversation. Loads started under an older version are dropped. A listener kept for the
 * fragment's whole lifetime updates matching rows when C2C messages arrive or are sent. The nested
 * adapter binds avatar, name, last message and formatted time.
 */
package com.dalnevo.biz.message.ui

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.dalnevo.base.lib.AbstractAdapter
import com.dalnevo.base.lib.image.ImageLoaderHelper
import com.dalnevo.base.lib.network.ResponseObserver
import com.dalnevo.base.lib.network.ServicesStorage
import com.dalnevo.base.lib.network.bindUntilDestroy
import com.dalnevo.base.lib.network.composeScheduleAndLifecycle
import com.dalnevo.base.lib.network.composeServiceRequest
import com.dalnevo.base.lib.network.takeDataMap
import com.dalnevo.base.lib.util.ResHelper
import com.dalnevo.base.lib.weight.DividerItemDecoration
import com.dalnevo.biz.message.BizFuncs
import com.dalnevo.biz.message.R
import com.dalnevo.biz.message.data.RequestParameters
import com.dalnevo.biz.message.data.remote.ConversationService
import com.dalnevo.biz.message.imet.C2CChatHelper
import com.dalnevo.biz.message.model.ConvResp
import com.dalnevo.biz.message.ui.chat.C2CChatPresenter3
import com.orhanobut.logger.Logger
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CMessageSendSuccessListener
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo
import com.tencent.qcloud.uikit.business.chat.model.MessageInfoUtil
import com.tencent.qcloud.uikit.business.session.model.SessionManager
import com.tencent.qcloud.uikit.business.session.model.SessionProvider
import com.tencent.qcloud.uikit.common.IUIKitCallBack
import com.tencent.qcloud.uikit.common.utils.DateTimeUtil

import io.reactivex.Observable
import io.reactivex.functions.Predicate

import java.util.ArrayList
import java.util.Date

class ShopServiceMessagesFragment: Fragment() {
    /**
     * Resolved from ServicesStorage on the first refresh, not at construction.
     */
    private val conversationService by lazy { ServicesStorage.get(ConversationService::class.java) }

    @Volatile
    private var lastVersion = 0

    /**
     * A tap opens the chat for that row; nothing happens if the fragment has no context or the
     * position holds no item.
     */
    private val conversationListAdapter by lazy {
        ConversationListAdapter().apply {
            setOnItemClickListener { _, _, pos ->
                context?.let { ctx ->
                    getItem(pos)?.let { info->
                        MsgChatActivity.launch(ctx, info)
                    }
                }
            }
        }
    }

    /**
     * A single instance serves both registrations, so the same object can be removed in onDestroy.
     */
    private val newMessageListener by lazy { NewMessageListener() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate rather than per view, so row data keeps updating across view
        // recreation until onDestroy.
        TIMManager.getInstance().addMessageListener(newMessageListener)
        C2CChatPresenter3.addSendSuccessListener(newMessageListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        TIMManager.getInstance().removeMessageListener(newMessageListener)
        C2CChatPresenter3.removeSendSuccessListener(newMessageListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.msgs_fragment_shop_service_messages, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view!!.findViewById<RecyclerView>(R.id.rvShopServiceConversations).apply {
            layoutManager = LinearLayoutManager(context)
            itemAnimator = DefaultItemAnimator().apply {
                // Disabled so the frequent notifyItemChanged calls from message updates rebind
                // rows in place without a cross-fade.
                supportsChangeAnimations = false
            }
            val divider = ResHelper.getColor(context, R.color.msgs_gray)
            val dividerHeight = ResHelper.getDimenPx(context, R.dimen.dp_0d5)
            addItemDecoration(DividerItemDecoration(divider, dividerHeight))
            adapter = conversationListAdapter
        }

        view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).apply {
            setColorSchemeResources(R.color.msgs_black, R.color.msgs_black)
            setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    getHistoryConversation()
                }
            })
            // Shows the spinner at once because the first load below starts without any pull
            // gesture.
            isRefreshing = true
        }

        getHistoryConversation()
    }

    /**
     * Replaces the whole adapter list, which also drops the rows that older last-message loads
     * were tracking.
     */
    private fun displayHistoryConversationList(list: List<ConvResp.ListBean>) {
        conversationListAdapter.setNewData(list)
    }

    private fun getHistoryConversation() {
        val reqP = RequestParameters.createChatHistoryRP(null)

        conversationService.getConversationHistory(reqP)
                .composeServiceRequest(this)
                .takeDataMap()
                .subscribe(object : ResponseObserver<ConvResp>() {
                    override fun onNext(t: ConvResp) {
                        // The spinner is stopped before the data is processed, so it also stops
                        // when the list is empty.
                        view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.run {
                            isRefreshing = false
                        }

                        t.list?.forEach {
                            // Null parts count as empty; for example, prePath "p/" with iconUrl
                            // "a.png" gives "p/a.png", and both null give "".
                            it.iconUrl = (t.prePath ?: "") + (it.iconUrl ?: "")
                            // Gathers every staff userIM, with null ids stored as "", into
                            // kfUserIMList; NewMessageListener matches incoming peers against this
                            // list.
                            it.kfList?.map { it.userIM ?: "" }?.forEach { kfUserIM ->
                                it.kfUserIMList.add(kfUserIM)
                            }
                        }

                        // Invalidates last-message loads started by earlier refreshes.
                        ++lastVersion

                        // A null list becomes empty, so the adapter is cleared instead of keeping
                        // stale rows.
                        loadLastMessage(lastVersion, t.list?: ArrayList())
                    }

                    // On failure the current rows stay as they are; only the spinner is stopped
                    // and the server message is toasted.
                    override fun onError(code: String, message: String, source: Throwable) {
                        super.onError(code, message, source)
                        view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.run {
                            isRefreshing = false
                        }

                        ToastUtils.showLong(message)
                    }
                })
    }

    /**
     * 获取所有拥有历史会话的用户最后一条消息及消息时间
     */
    private fun convertHistoryConversationLastMessageAndLastTime(list: List<ConvResp.ListBean>) {
        // Wraps the callback-based loadSession in an Observable that emits the list exactly once
        // on both success and error. On success, each conversation takes its last message and time
        // from the session whose peer equals the last-replying staff member's userIM. The result
        // is then shown.
        Observable.create<List<ConvResp.ListBean>> {
            SessionManager.getInstance().loadSession(object : IUIKitCallBack {
                override fun onSuccess(data: Any) {
                    Logger.i("conversation", "加载会话记录成功")
                    // Data that is not a SessionProvider yields an empty session list, so the list
                    // is emitted without changes.
                    val sessionInfos = (data as? SessionProvider)?.dataSource ?: ArrayList()

                    list.forEach { convContactInfo ->
                        convContactInfo.getLastReplayShopService()?.let { lastService ->
                            sessionInfos.find { it.peer == lastService.userIM }?.apply {
                                val message = lastMessage
                                convContactInfo.lastMessage = BizFuncs.messageInfoToSimpleString(message)
                                convContactInfo.lastChatTime = lastMessageTime
                            }
                        }
                    }

                    it.onNext(list)
                    it.onComplete()
                }

                override fun onError(module: String, errCode: Int, errMsg: String) {
                    Log.i("conversation", "加载会话记录失败")
                    // On error the list is still emitted unchanged, so the screen is filled even
                    // without session data.
                    it.onNext(list)
                    it.onComplete()
                }
            })
        }.bindUntilDestroy(this)
            .subscribe(object : ResponseObserver<List<ConvResp.ListBean>>() {
                override fun onNext(t: List<ConvResp.ListBean>) {
                    displayHistoryConversationList(t)
                }
            })
    }

    /**
     * Shows the list at once, then loads the single newest message for each conversation, keyed on
     * its first staff userIM only. Conversations without one keep whatever last message they
     * already had.
     */
    private fun loadLastMessage(v: Int, list: List<ConvResp.ListBean>) {
        displayHistoryConversationList(list)

        list.forEach { conv ->
            conv.kfList?.firstOrNull()?.userIM?.let { peer ->
                C2CChatHelper.loadMessage(peer, 1, null, true)
                    .composeScheduleAndLifecycle(this)
                    .takeUntil(Predicate {
                        // takeUntil passes the matching item downstream before it completes. The
                        // check in onNext is therefore still needed: a load tagged 3 that emits
                        // after a refresh has set lastVersion to 4 completes here, but its item is
                        // rejected there.
                        v != lastVersion
                    })
                    .subscribe(object : ResponseObserver<List<MessageInfo>>() {
                        override fun onNext(t: List<MessageInfo>) {
                            val info = t.firstOrNull()
                            if (info == null || v != lastVersion) {
                                return
                            }
                            conv.lastMessage = BizFuncs.messageInfoToSimpleString(info)
                            conv.lastChatTime = info.msgTime
                            // indexOf returns -1 once this conv is no longer in the adapter's
                            // current data. The header count is added because adapter positions
                            // include header views.
                            val index = conversationListAdapter.data.indexOf(conv)
                            if (index != -1) {
                                conversationListAdapter.notifyItemChanged(index + conversationListAdapter.headerLayoutCount)
                            }
                        }
                    })
            }
        }
    }

    /**
     * Routes both incoming SDK messages and locally sent messages into one row-update path.
     */
    inner class NewMessageListener: TIMMessageListener, C2CMessageSendSuccessListener {
        override fun onSendMessageSuccess(msg: MessageInfo) {
            onReceiveOrSendC2CMessage(msg)
        }

        override fun onNewMessages(msgs: MutableList<TIMMessage>): Boolean {
            msgs.forEach {
                val conversation = it.conversation
                // Messages that are not C2C are ignored.
                if (conversation.type == TIMConversationType.C2C) {
                    MessageInfoUtil.TIMMessages2MessageInfos(msgs, false)
                        .forEach { msg ->
                            onReceiveOrSendC2CMessage(msg)
                        }
                }
            }
            return false
        }

        /**
         * Updates every row whose staff list contains the peer, so a staff member shared by two
         * shops refreshes both rows.
         */
        private fun onReceiveOrSendC2CMessage(msg: MessageInfo) {
            conversationListAdapter.data.forEachIndexed { i, conversation ->
                if (conversation.kfUserIMList.contains(msg.peer)) {
                    conversation.lastMessage = BizFuncs.messageInfoToSimpleString(msg)
                    conversation.lastChatTime = msg.msgTime
                    conversationListAdapter.notifyItemChanged(i)
                }
            }
        }
    }

    /**
     * The empty view is enabled so that an empty result shows the adapter's placeholder instead of
     * a blank list.
     */
    class ConversationListAdapter: AbstractAdapter<ConvResp.ListBean>(R.layout.msgs_item_shop_service_conversation) {
        override fun isEmptyViewEnable() = true

        override fun convert(helper: BaseViewHolder?, item: ConvResp.ListBean?) {
            helper?.itemView?.let{ itemView ->
                item?.let {
                    ImageLoaderHelper.loadCircle(itemView.context, it.iconUrl, itemView.findViewById<ImageView>(R.id.ivShopAvatar))

                    itemView.findViewById<TextView>(R.id.tvShopName).run {
                        text = it.userName
                    }

                    itemView.findViewById<TextView>(R.id.tvLastMassage).run {
                        text = it.lastMessage ?: ""
                    }

                    itemView.findViewById<TextView>(R.id.tvLastTime).run {
                        // A null or non-positive time, for example 0, leaves the field blank
                        // instead of formatting the epoch.
                        val lct = it.lastChatTime?.takeIf { it > 0 }
                        text = lct?.let {
                            DateTimeUtil.getTimeFormatText(Date(it))
                        } ?: ""
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Creates the fragment with no arguments; it reads no bundle data.
         */
        fun newInstance() = ShopServiceMessagesFragment()
    }
}
