/*
 * Runs a customer-service chat with one shop on top of the Tencent IM chat presenter. It asks the
 * server whether an agent is free, sets the input mode, sends messages either to the agent's IM
 * peer or to a leave-message call, and reacts to pushed custom messages that assign or drop an
 * agent. Past sessions are ServiceTimeQuantum keys in mMessageBuckets, and the code treats the
 * first key as the current session. mNextLoadTimeQuantum walks those keys as MessageLoadProxy
 * pages in history, from IM for recent or online sessions and from the server's chat records for
 * older ones. initConversationHistory must run before an agent is entered or history is loaded,
 * and setShopId before sending or before custom messages arrive, because both fill lateinit
 * fields.
 */
package com.dalnevo.biz.message.ui.chat

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v7.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.dalnevo.base.lib.component.ProcessView
import com.dalnevo.base.lib.network.ResponseObserver
import com.dalnevo.base.lib.network.bindUntilDestroy
import com.dalnevo.base.lib.network.composeScheduleAndLifecycle
import com.dalnevo.base.lib.network.composeServiceRequest
import com.dalnevo.base.lib.network.observeOnMain
import com.dalnevo.base.lib.network.takeDataMap
import com.dalnevo.base.lib.util.FormatUtils
import com.dalnevo.biz.message.BizFuncs
import com.dalnevo.biz.message.common.PageCloser
import com.dalnevo.biz.message.data.CommentHistoryStorage
import com.dalnevo.biz.message.data.ConversationRepo
import com.dalnevo.biz.message.data.SensitiveWordStorage
import com.dalnevo.biz.message.imet.C2CChatHelper
import com.dalnevo.biz.message.imet.ServiceTimeQuantum
import com.dalnevo.biz.message.model.ConvResp
import com.dalnevo.biz.message.model.MessageInfo2
import com.dalnevo.biz.message.model.TryContactShopServiceResp
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CMessageSendSuccessListener
import com.tencent.qcloud.uikit.business.chat.c2c.presenter.C2CChatPresenter
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.LinkedList

class C2CChatPresenter3 constructor(
    private var pageCloser: PageCloser?,
    @JvmField internal var chatView: ChatView?,
    private var processView: ProcessView?,
    private var lifecycleImpl: Lifecycle?
) : C2CChatPresenter(null), LifecycleOwner {
    /**
     * lifecycleImpl is null when the constructor is given null or after exitC2CChat, and then
     * bindUntilDestroy and composeScheduleAndLifecycle see a DestroyedLifecycle instead.
     */
    override fun getLifecycle(): Lifecycle = lifecycleImpl ?: DestroyedLifecycle()

    /**
     * Maps each session to its loaded pages. Each inner list is one batch from
     * putMessageToBuckets, inserted at index 0, so older batches come first. A null value means
     * nothing has been loaded for that session yet.
     */
    internal lateinit var mMessageBuckets: LinkedHashMap<ServiceTimeQuantum, MutableList<MutableList<MessageInfo>>?>
    /**
     * The session the next loadMessage call reads from; null means there is no more history to
     * load.
     */
    @JvmField internal var mNextLoadTimeQuantum: ServiceTimeQuantum? = null
    /**
     * Keeps the last agent after outConversation clears mPeer, so an IM006 push can re-enter the
     * conversation with that agent.
     */
    private var mLastPeer: String? = null
    private var mPeer: String? = null
    private lateinit var mShopId: String
    private lateinit var mShopIM: String
    /**
     * Maps a peer to the oldest IM message loaded so far. The next loadTIMHistory call for that
     * peer uses it as the paging cursor.
     */
    private var mLastMessageCache = HashMap<String, TIMMessage>()
    /**
     * Read through hasMore, which treats a peer with no entry as still having more history.
     */
    private val mHasMoreCache = HashMap<String, Boolean>()
    /**
     * Keyed by ServiceTimeQuantum.recordId. loadMessageFromService reads it as the last server
     * page loaded and asks for the page after it.
     */
    @JvmField internal var mPageRecord = HashMap<Int, Int>()
    /**
     * Collects IM results across several sessions, newest batch at the front, until
     * onTimMessageLoaded decides there are enough to show.
     */
    private var displayCacheList = mutableListOf<MessageInfo>()
    private val mMessageLoadProxy by lazy {
        MessageLoadProxy()
    }
    private val conversationService by lazy {
        ConversationServiceProvider()
    }
    /**
     * Only loadChatMessageFormTIM reads this. It stays true until a load returns at least one
     * message.
     */
    private var isFirstLoadEmpty = true

    private fun hasMore(peer: String): Boolean = mHasMoreCache[peer] != false

    internal fun setHasMore(peer: String, hasMore: Boolean) {
        mHasMoreCache[peer] = hasMore
    }

    init {
        // Runs after all the property initializers above, so the subscription can bind to
        // getLifecycle() through the lifecycleImpl passed to the constructor.
        observeNewMessageReceived()
    }

    fun setShopId(shopId: String, shopIM: String) {
        mShopId = shopId
        mShopIM = shopIM
    }

    fun requestConversation(shopId: String) {
        // The input is in leave-message mode while the request runs, so text typed before the
        // answer arrives is left as a message.
        chatView?.toggleToLeaveMessageInput()
        processView?.apply {
            showLoading("请求会话中...")
        }
        // The loading dialog opened above is closed in doFinally, on both success and error.
        conversationService.tryContactShopService(shopId)
            .composeServiceRequest(this)
            .takeDataMap()
            .doFinally { processView?.dismiss() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseObserver<TryContactShopServiceResp>() {
                override fun onNext(t: TryContactShopServiceResp) {
                    when (t.code) {
                        "0" -> {
                            chatView?.showHint("进入咨询队列中，请稍等...")
                            // Loads history while the input stays disabled. A later IM001 push
                            // enters the conversation.
                            loadChatMessages(null)
                            chatView?.toggleToDisableInput()
                        }
                        "1" -> {
                            t.account?.let {
                                //kf comes up
                                intoConversation(it)
                                loadChatMessages(null)
                            }
                        }
                        "2" -> {
                            chatView?.showToast("您已被列入咨询黑名单，请联系平台查询详情")
                            closePageDelay()
                        }
                        "-1" -> {
                            chatView?.showHint("客服不在线，请留言")
                            loadChatMessages(null)
                            chatView?.toggleToLeaveMessageInput()
                        }
                        "-2" -> {
                            chatView?.showHint("客服系统正在维护升级,请留言")
                            loadChatMessages(null)
                            chatView?.toggleToLeaveMessageInput()
                        }
                        else -> {
                            chatView?.showToast("未知返回")
                            // Any other code closes the page at once, not after the 500 ms delay
                            // used for the blacklist and error cases.
                            pageCloser?.closePage()
                        }
                    }
                }

                override fun onError(code: String, message: String, source: Throwable) {
                    super.onError(code, message, source)
                    ToastUtils.showLong(message)
                    closePageDelay()
                }
            })
    }

    fun initConversationHistory(list: List<ConvResp.ListBean.KfListBean>) {
        // Entries with no userIM or an empty startTime are dropped before sorting, so the
        // startTime!! on the later line cannot fail.
        val sortedList = list.asSequence()
            .filter { it.userIM != null && !it.startTime.isNullOrEmpty() }
            .sortedWith(KfStartTimeComparator("yyyy-MM-dd HH:mm:ss"))
            .toList()
        // Builds one session per entry. An explicit endTime is used as given. Otherwise the first
        // entry is open-ended (Long.MAX_VALUE), and each later entry ends 1 ms before the start of
        // the entry before it. Example with starts 10:00, 09:00, 08:00 and no end times: the ends
        // become MAX, 09:59:59.999 and 08:59:59.999.
        val tq = sortedList
            .mapIndexed { i, it ->
                val endTime = if (!it.endTime.isNullOrEmpty()) {
                    FormatUtils.stringToMillis(it.endTime!!, "yyyy-MM-dd HH:mm:ss")
                } else if (i == 0) {
                    Long.MAX_VALUE
                } else {
                    FormatUtils.stringToMillis(sortedList[i - 1].startTime ?: "", "yyyy-MM-dd HH:mm:ss") - 1L
                }
                // Milliseconds since this session started. Only the first entry can be online, and
                // only if it has no end time or started less than six days ago (518,400,000 ms).
                val now = System.currentTimeMillis() - FormatUtils.stringToMillis(it.startTime!!, "yyyy-MM-dd HH:mm:ss")
                ServiceTimeQuantum(
                    it.userIM ?: "",
                    FormatUtils.stringToMillis(it.startTime
                        ?: "", "yyyy-MM-dd HH:mm:ss"),
                    endTime,
                    i == 0 && (it.endTime == null || now < 6 * 24 * 3600 * 1000),
                    it.id ?: 0
                )
            }

        // Caps overlaps. An entry whose end is later than the start of the entry before it gets
        // that start minus 1 ms. For example, an end of 10:30 against a neighbour starting at
        // 10:00 becomes 09:59:59.999.
        for (i in 1 until tq.size) {
            val it = tq[i]
            val last = tq[i - 1]
            if (it.endTime > last.startTime) it.endTime = last.startTime - 1
        }
        initMessageBuckets(tq)
    }

    /**
     * Replaces any earlier map. LinkedHashMap keeps the list order, and loading starts from the
     * first session.
     */
    private fun initMessageBuckets(timeQuantumList: List<ServiceTimeQuantum>) {
        mMessageBuckets = LinkedHashMap()
        timeQuantumList.forEach {
            mMessageBuckets[it] = null
        }
        mNextLoadTimeQuantum = mMessageBuckets.keys.firstOrNull()
    }

    private fun setPeer(peer: String) {
        mPeer = peer
        mLastPeer = peer
    }

    private fun observeNewMessageReceived() {
        return C2CChatHelper.observeNewC2CMessageReceive()
            .observeOnMain()
            .bindUntilDestroy(this)
            .subscribe(object : ResponseObserver<MessageInfo>() {
                override fun onNext(t: MessageInfo) {
                    this@C2CChatPresenter3.onNewMessageReceived(t)
                }
            })
    }

    private fun onNewMessageReceived(msgInfo: MessageInfo) {
        // Custom messages (type 10001) count only when their first argument equals this shop's IM
        // id. Unknown custom types are dropped without being shown.
        if (msgInfo.msgType == 10001) {
            //customMessage
            val customMsg = BizFuncs.parseCustomMessage(msgInfo)
            val shopIm = customMsg?.arguments?.firstOrNull()
            if (shopIm != mShopIM) return
            when (customMsg?.type) {
                "IM001" -> {
                    // The second argument is the agent's IM id. Without it, the message is neither
                    // shown nor acted on.
                    val kfIM = customMsg.arguments?.getOrNull(1)
                    kfIM?.let {
                        chatView?.addMessage(msgInfo)
                        intoConversation(it)
                    }
                }
                "IM003",
                "IM004" -> {
                    chatView?.addMessage(msgInfo)
                    // Both codes end the session, so later sends go to leaveMessage.
                    outConversation()
                    chatView?.toggleToLeaveMessageInput()
                }
                "IM005" -> {
                    chatView?.addMessage(msgInfo)
                    outConversation()
                    chatView?.toggleToLeaveMessageInput()
                    chatView?.showHint("会话已断开尝试重连中...")
                }
                "IM006" -> {
                    chatView?.addMessage(msgInfo)
                    // Re-enters with the last known agent, because outConversation has already
                    // cleared mPeer.
                    mLastPeer?.let {
                        intoConversation(it)
                    }
                }
                "IM007" -> {
                    val kfIM = customMsg.arguments?.getOrNull(1)
                    // Unlike IM001, an empty id is rejected here as well as a missing one.
                    if (kfIM != null && kfIM.isNotEmpty()) {
                        chatView?.addMessage(msgInfo)
                        intoConversation(kfIM)
                    }
                }
                "IM010" -> {
                    chatView?.addMessage(msgInfo)
                }
            }

        } else if (msgInfo.peer == mPeer) {
            chatView?.addMessage(msgInfo)
        }
    }

    fun closePageDelay() {
        pageCloser?.closePage(500)
    }

    /**
     * Order matters. The peer is set first, so sends go to the IM path, then the live session is
     * placed first in the buckets, then the view is unlocked.
     */
    private fun intoConversation(peer: String) {
        setPeer(peer)
        insertOnlineTimeQuantum(peer)
        chatView?.toggleToNormalInput()
        chatView?.hintHint()
    }

    fun loadIsCommented(
        adapter: RecyclerView.Adapter<*>,
        position: Int,
        chatId: String,
        shopIM: String,
        messageInfo: MessageInfo
    ) {
        // The adapter is held weakly, so the pending check does not keep the list alive after the
        // page goes away.
        val adapRef = WeakReference(adapter)
        return CommentHistoryStorage.hasCommented(shopIM, chatId)
            .composeScheduleAndLifecycle(this)
            .bindUntilDestroy(this)
            .subscribe(
                IsCommentedObserver(
                    messageInfo,
                    adapRef,
                    position
                )
            )
    }

    /**
     * Clearing mPeer makes isKFOnline false. The current session is marked offline, and an open
     * end is closed at the current time so later messages fall outside it.
     */
    private fun outConversation() {
        mPeer = null
        mMessageBuckets.keys.firstOrNull()?.let {
            it.isOnline = false
            if (it.endTime == Long.MAX_VALUE) it.endTime = System.currentTimeMillis()
        }
    }

    private fun insertOnlineTimeQuantum(peer: String) {
        // open-ended, online time quantum for the agent now serving
        fun createOnlineTq(peer: String) =
            ServiceTimeQuantum(peer, System.currentTimeMillis(), Long.MAX_VALUE, true, 0)

        // This branch leaves mNextLoadTimeQuantum as it was. Both branches need mMessageBuckets to
        // be initialized.
        if (mMessageBuckets.isEmpty()) {
            val newTimeQuantum = createOnlineTq(peer)
            mMessageBuckets[newTimeQuantum] = null
            return
        }
        val lastTimeQuantum = mMessageBuckets.keys.first()
        // Entering the same online agent twice is a no-op, so repeated pushes add no duplicate
        // sessions.
        if (lastTimeQuantum.isOnline && lastTimeQuantum.userIM == peer) return
        lastTimeQuantum.isOnline = false
        if (lastTimeQuantum.endTime == Long.MAX_VALUE) lastTimeQuantum.endTime = System.currentTimeMillis()
        val newTimeQuantum = createOnlineTq(peer)
        // LinkedHashMap cannot insert at the front, so a new map is built with the new session
        // first and the old entries after it, in their old order.
        val originList = mMessageBuckets
        mMessageBuckets = LinkedHashMap(originList.size + 1)
        mMessageBuckets[newTimeQuantum] = null
        mMessageBuckets.putAll(originList)
        // If loading had not yet moved past the old head, it now starts at the live session, which
        // is newer.
        if (mNextLoadTimeQuantum == lastTimeQuantum) {
            mNextLoadTimeQuantum = newTimeQuantum
        }
    }

    override fun loadChatMessages(lastMessage: MessageInfo?) {
        // lastMessage is ignored. Paging position comes entirely from mNextLoadTimeQuantum and the
        // per-peer caches.
        mMessageLoadProxy.loadMessage()
    }

    private fun loadChatMessageFormTIM(
        timeQuantum: ServiceTimeQuantum,
        timeQuantumList: List<ServiceTimeQuantum>,
        lastMessage: MessageInfo
    ) {
        // Finds the last session in the list for the same agent that already has messages. The
        // first non-MessageInfo2 message in its pages is used as the IM cursor, because
        // MessageInfo2 entries have no usable TIM message.
        val previousTq = timeQuantumList.lastOrNull {
            it.userIM == timeQuantum.userIM && !mMessageBuckets[it].isNullOrEmpty()
        }
        val lastTimMessage = mMessageBuckets[previousTq]?.flatten()?.firstOrNull {
            it !is MessageInfo2
        }?.timMessage
        ConversationRepo.loadTIMHistory(timeQuantum.userIM, PULL_SIZE, lastTimMessage)
            .composeScheduleAndLifecycle(this)
            .map(ChatMessageFormTimMapper(this, timeQuantum, timeQuantumList))
            .subscribe(object : ResponseObserver<List<MessageInfo>>() {
                override fun onNext(t: List<MessageInfo>) {
                    if (t.isNotEmpty()) this@C2CChatPresenter3.isFirstLoadEmpty = false
                    // While every load so far has come back empty, it asks again through
                    // loadChatMessages instead of showing an empty page.
                    if (this@C2CChatPresenter3.isFirstLoadEmpty) {
                        this@C2CChatPresenter3.loadChatMessages(lastMessage)
                    } else {
                        this@C2CChatPresenter3.chatView?.displayMessage(t.toMutableList())
                    }
                }

                override fun onError(code: String, message: String, source: Throwable) {
                    super.onError(code, message, source)
                    chatView?.showLoadHistoryError(message)
                }
            })
    }

    private fun checkSendSensitiveWordReport(messageInfo: MessageInfo) {
        // Only messages of type 0 are checked. Each text element is matched case-insensitively
        // against the shop's word list, and findAnyOf reports the first word it finds.
        if (messageInfo.msgType == 0) {
            val textMessage = messageInfo.timMessage
            fun String?.wordCheck(): String? {
                this ?: return null
                val wordList = SensitiveWordStorage.getSensitiveWordListSync(mShopIM)
                return findAnyOf(wordList, ignoreCase = true)?.second
            }
            for (i in 0..textMessage.elementCount.toInt()) {
                when (val elem = textMessage.getElement(i)) {
                    is TIMTextElem -> {
                        elem.text.wordCheck()?.let {
                            reportSendSensitiveWord(it)
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    private fun reportSendSensitiveWord(word: String) {
        // Sends the matched word, this user's IM account (empty if none), the current time in
        // milliseconds as text, and the current agent.
        val timAccount = C2CChatHelper.myTIMAccount ?: ""
        val time = System.currentTimeMillis().toString()
        conversationService.userSendSensitiveWordReport(word, timAccount, time, mPeer ?: "")
            .composeServiceRequest(this)
            .subscribe(SensitiveWordReportObserver())
    }

    /**
     * Sorts each message into a session. The first choice is a session for the same peer whose
     * start-to-end range holds msgTime. The fallback is the first session for that peer that
     * started before msgTime. Messages matching neither are dropped. Each session's batch is added
     * as a new front page, and the sessions that received messages are returned sorted with
     * StartTimeDescComparator.
     */
    internal fun putMessageToBuckets(messageList: List<MessageInfo>): List<ServiceTimeQuantum> {
        val timeQuantumList = mMessageBuckets.keys.toList()
        val map = HashMap<ServiceTimeQuantum, MutableList<MessageInfo>>(4)
        messageList.forEach { messageInfo ->
            val messageBucket = timeQuantumList.find {
                messageInfo.msgTime in it.startTime..it.endTime && it.userIM == messageInfo.peer
            } ?: timeQuantumList.find {
                it.userIM == messageInfo.peer && (messageInfo.msgTime > it.startTime)
            }
            messageBucket?.apply {
                map.getOrPut(this) {
                    LinkedList<MessageInfo>()
                }.add(messageInfo)
            }
        }
        map.forEach { (t, u) ->
            mMessageBuckets[t] ?: kotlin.run {
                mMessageBuckets[t] = mutableListOf()
            }
            mMessageBuckets[t]!!.add(0, u)
        }
        return map.keys.sortedWith(StartTimeDescComparator)
    }

    /**
     * tq must be a key of mMessageBuckets. Otherwise indexOf returns -1 and subList throws.
     */
    internal fun isTimeQuantumBucketFull(tq: ServiceTimeQuantum): Boolean {
        val timeQuantumList = mMessageBuckets.keys.toList()
        // Looks from tq to the end of the list for the last session of the same agent that has any
        // messages. If one exists other than tq, tq counts as full. Otherwise tq is full only when
        // that agent has no more history.
        val endTimeQuantum =
            timeQuantumList.subList(timeQuantumList.indexOf(tq), timeQuantumList.size).lastOrNull {
                it.userIM == tq.userIM && mMessageBuckets[it]?.any { it.isNotEmpty() } ?: false
            } ?: tq
        return endTimeQuantum != tq || !hasMore(endTimeQuantum.userIM)
    }

    private fun isKFOnline() = mPeer != null

    override fun sendC2CMessage(messageInfo: MessageInfo, reSend: Boolean) {
        // With no agent serving, the message is sent to the shop as a left message and not over
        // IM.
        if (!isKFOnline()) {
            //leave message
            leaveMessage(messageInfo)
            return
        }
        checkSendSensitiveWordReport(messageInfo)
        messageInfo.isSelf = true
        messageInfo.isRead = true
        messageInfo.peer = mPeer
        // Types below 256 are shown at once with status 1. A resend updates the existing row
        // instead of adding a second one.
        if (messageInfo.msgType < 256) {
            messageInfo.status = 1
            //发送消息
            if (!reSend) {
                chatView?.addMessage(messageInfo)
            } else {
                chatView?.updateMessage(messageInfo)
            }
        }
        // status becomes 2 with the server msgId on success, or 3 on failure. Listeners in the
        // companion object are told only on success.
        C2CChatHelper.sendC2CMessage(messageInfo)
            .composeScheduleAndLifecycle(this)
            .subscribe(object : ResponseObserver<TIMMessage>() {
                override fun onNext(timMessage: TIMMessage) {
                    //发送消息完成，更新 UI 消息状态
                    messageInfo.status = 2
                    messageInfo.msgId = timMessage.msgId
                    chatView?.updateMessage(messageInfo)
                    //通知需要知道消息发送的界面
                    onSendMessageSuccess(messageInfo)
                }

                override fun onError(code: String, message: String, source: Throwable) {
                    super.onError(code, message, source)
                    messageInfo.status = 3
                    chatView?.updateMessage(messageInfo)
                }
            })
    }

    private fun leaveMessage(messageInfo: MessageInfo) {
        val msgInfo = BizFuncs.textMessageToLeaveMessageInfo2(messageInfo)
        msgInfo.isRead = false
        // The peer is the current agent if there is one, else the agent of the first session, else
        // an empty string. This gives the row a peer even while offline.
        msgInfo.peer = mPeer ?: (mMessageBuckets.keys.firstOrNull()?.userIM) ?: ""
        msgInfo.status = 1
        chatView?.addMessage(msgInfo)
        // mShopId is lateinit, so setShopId must have been called, or this throws.
        mShopId.let {
            ConversationRepo.leaveMessage(it, msgInfo.textTypeContent ?: "")
                .composeScheduleAndLifecycle(this@C2CChatPresenter3)
                .subscribe(object : ResponseObserver<Any>() {
                    override fun onNext(t: Any) {
                        msgInfo.isRead = true
                        msgInfo.status = 2
                        this@C2CChatPresenter3.chatView?.updateMessage(msgInfo)
                    }

                    override fun onError(code: String, message: String, source: Throwable) {
                        // Unlike the other error handlers here, this one does not call
                        // super.onError. It marks the row as failed and shows the message
                        // directly.
                        msgInfo.status = 3
                        this@C2CChatPresenter3.chatView?.updateMessage(msgInfo)
                        this@C2CChatPresenter3.chatView?.showToast(message)
                    }
                })
        }
    }

    override fun deleteC2CMessage(position: Int, message: MessageInfo?) {
        super.deleteC2CMessage(position, message)
    }

    override fun revokeC2CMessage(position: Int, message: MessageInfo?) {
        super.revokeC2CMessage(position, message)
    }

    /**
     * Afterwards the lifecycle falls back to DestroyedLifecycle and chatView calls are skipped;
     * mMessageBuckets must already be initialized.
     */
    override fun exitC2CChat() {
        super.exitC2CChat()
        chatView = null
        mMessageBuckets.clear()
        mPageRecord.clear()
        mHasMoreCache.clear()
        mNextLoadTimeQuantum = null
        pageCloser = null
        lifecycleImpl = null
        mLastMessageCache.clear()
        // This only empties the proxy's handler queue. displayCacheList and isFirstLoadEmpty keep
        // their values.
        mMessageLoadProxy.clear()
    }

    companion object {
        const val PULL_SIZE = 20
        private const val MSG_LOAD_MESSAGE_MORE = 1
        /**
         * One list is shared by all presenters. Every access is synchronized on the companion
         * object, so adding or removing a listener waits while onSendMessageSuccess is notifying.
         */
        private val sendSuccessListenerList = mutableListOf<C2CMessageSendSuccessListener>()

        @Synchronized
        fun addSendSuccessListener(listener: C2CMessageSendSuccessListener) {
            sendSuccessListenerList.add(listener)
        }

        @Synchronized
        fun removeSendSuccessListener(listener: C2CMessageSendSuccessListener) {
            sendSuccessListenerList.remove(listener)
        }

        @Synchronized
        fun onSendMessageSuccess(timMessage: MessageInfo) {
            sendSuccessListenerList.forEach { listener ->
                listener.onSendMessageSuccess(timMessage)
            }
        }
    }

    inner class MessageLoadProxy {
        /**
         * Gives objects built with this proxy access to the outer presenter.
         */
        val presenter: C2CChatPresenter3 get() = this@C2CChatPresenter3
        private val mMainHandler by lazy {
            // A MSG_LOAD_MESSAGE_MORE message posted here runs loadMessage on the main thread.
            object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    when (msg.what) {
                        MSG_LOAD_MESSAGE_MORE -> loadMessage()
                    }
                }
            }
        }

        fun loadMessage() {
            // Once every session is used up, the view gets an empty list with the same flags
            // displayAndClearMessageCache uses.
            if (mNextLoadTimeQuantum == null) {
                chatView?.displayMessage(mutableListOf(), false, true)
                return
            }
            val now = System.currentTimeMillis()
            val startMinus = now - (mNextLoadTimeQuantum?.startTime ?: 0)
            val endMinus = now - (mNextLoadTimeQuantum?.endTime ?: 0)
            // Chooses a source by age. An online session, or one whose start and end are both
            // within six days, comes from IM. An open end (Long.MAX_VALUE) makes endMinus
            // negative, which passes the end check. An older start, or an end more than six days
            // back, comes from the server. Example: started 3 days ago and ended 1 day ago goes to
            // IM; started 10 days ago goes to the server.
            return when {
                (mNextLoadTimeQuantum?.isOnline == true || (startMinus <= 6 * 24 * 3600 * 1000 && endMinus <= 6 * 24 * 3600 * 1000)) -> mMessageLoadProxy.loadChatMessageFromTim(
                    mNextLoadTimeQuantum!!
                )
                (startMinus > 6 * 24 * 3600 * 1000) -> loadMessageFromService(
                    mNextLoadTimeQuantum!!,
                    mMessageBuckets.keys.toList()
                )
                (startMinus <= 6 * 24 * 3600 * 1000 && endMinus >= 6 * 24 * 3600 * 1000) -> loadMessageFromService(
                    mNextLoadTimeQuantum!!,
                    mMessageBuckets.keys.toList()
                )
                else -> {
                }
            }
        }


        private fun loadChatMessageFromTim(timeQuantum: ServiceTimeQuantum) {
            val lastTimMessage = findLastTIMMessage(timeQuantum.userIM)
            ConversationRepo.loadTIMHistory(timeQuantum.userIM, PULL_SIZE, lastTimMessage)
                .subscribeOn(Schedulers.io())
                .bindUntilDestroy(this@C2CChatPresenter3)
                .map(TimeQuantumFilter(timeQuantum))
                .observeOnMain()
                .subscribe(TimMessageLoadObserver(this@MessageLoadProxy))
        }

        internal fun onTimMessageLoaded(msgList: List<MessageInfo>) {
            // The first message of the batch is stored as the cursor for that peer, so the next IM
            // pull continues from there.
            val lastTimMessage = msgList.firstOrNull()
            if (lastTimMessage != null) mLastMessageCache[lastTimMessage.peer] =
                lastTimMessage.timMessage
            displayCacheList.addAll(0, msgList)
            // A batch of 19 or more (PULL_SIZE - 1) counts as a full page. It is shown without
            // moving to another session, so the next call pages further into the same one.
            if (msgList.size >= PULL_SIZE - 1) {
                displayAndClearMessageCache()
            } else {
                val tq = moveToNextTimeQuantum()// 下一个时间段
                // A short batch moves on to the next session. The cache is shown if it holds at
                // least three messages, if there are no sessions left, or if the next session is
                // offline and started six or more days ago, since that one comes from the server.
                // Otherwise loading continues. Example: 1 message cached and next session online,
                // so loadMessage runs again.
                if (displayCacheList.size >= 3) {
                    //当列表显示的消息小于3条时，就继续加载，直到显示三条
                    displayAndClearMessageCache()
                } else if (tq == null) {
                    displayAndClearMessageCache()
                } else {
                    val now = System.currentTimeMillis()
                    val minus = now - tq.startTime
                    if (!tq.isOnline && minus >= (6 * 24 * 3600 * 1000)) {
                        displayAndClearMessageCache()
                    } else {
                        loadMessage()
                    }
                }
            }
        }

        /**
         * Advances along the key order. Example: keys A, B, C with B current gives C, and C
         * current gives null. A current session missing from the keys also gives null.
         */
        private fun moveToNextTimeQuantum(): ServiceTimeQuantum? {
            val tqList = this@C2CChatPresenter3.mMessageBuckets.keys.toMutableList()
            var index = mNextLoadTimeQuantum?.let {
                tqList.indexOf(it)
            } ?: -1
            if (index == -1 || index == tqList.size - 1) {
                mNextLoadTimeQuantum = null
            } else {
                mNextLoadTimeQuantum = tqList.getOrNull(++index)
            }
            return mNextLoadTimeQuantum
        }

        private fun findLastTIMMessage(peer: String): TIMMessage? {
            return mLastMessageCache[peer]
        }

        private fun loadMessageFromService(
            tq: ServiceTimeQuantum,
            list: List<ServiceTimeQuantum>
        ) {
            val pageRecord = mPageRecord[tq.recordId]
            // The first request for a record is page 1, and each later one asks for the page after
            // the one recorded.
            val page = (pageRecord ?: 0) + 1
            ConversationRepo.loadChatHistory(tq.recordId.toString(), page, PULL_SIZE)
                .composeServiceRequest(this@C2CChatPresenter3)
                .takeDataMap()
                .map(ServiceListBeanMapper)
                .subscribe(ServiceHistoryObserver(this, page, tq, list))
        }

        private fun displayAndClearMessageCache() {
            // The view gets the whole cache, which is then emptied, so each message is shown only
            // once.
            chatView?.displayMessage(displayCacheList, false, true)
            displayCacheList.clear()
        }

        fun clear() {
            mMainHandler.removeCallbacksAndMessages(null)
        }
    }
}
