/*
 * Loads a one-to-one chat's history backward through service periods, newest first, one page of
 * POLL_SIZE at a time. The current period picks the source: an online period reads the IM SDK
 * history for the peer, and any other period reads paged records from the service by record id.
 * Each response can move the current period to the next older one or set isNoMoreData. Results go
 * to the chat view, which is dropped on exit.
 */
package com.dalnevo.biz.message.ui.chat

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner

import com.dalnevo.base.lib.network.composeScheduleAndLifecycle
import com.dalnevo.base.lib.network.composeServiceRequest
import com.dalnevo.base.lib.network.takeDataMap
import com.dalnevo.base.lib.network.ResponseObserver
import com.dalnevo.biz.message.BizFuncs
import com.dalnevo.biz.message.data.ConversationRepo
import com.dalnevo.biz.message.imet.ServiceTimeQuantum
import com.dalnevo.biz.message.model.ChatHistoryResp
import com.dalnevo.biz.message.model.MessageInfo2
import com.tencent.qcloud.uikit.business.chat.c2c.presenter.C2CChatPresenter
import com.tencent.qcloud.uikit.business.chat.c2c.view.C2CChatPanel
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo

/**
 * Acts as its own LifecycleOwner so both request chains are bound to the supplied lifecycle.
 */
class C2CChatPresenter2(chatPanel: C2CChatPanel, private var chatView: ChatView?, serviceTimeQuantumList: List<ServiceTimeQuantum>, private val lifecycleImpl: Lifecycle) :
    C2CChatPresenter(chatPanel), LifecycleOwner {
    companion object {
        private const val TAG = "C2CChatPresenter2"
        /**
         * A response with fewer items than this means the current source has run out.
         */
        private const val POLL_SIZE = 10
    }


    /**
     * Once set, paging calls with a non-null lastMessage get an empty list at once; a null
     * lastMessage (first load) still fetches.
     */
    private var isNoMoreData = false
    private var isOnlineDataEnd = false
    private val timeQuantumList = ArrayList<ServiceTimeQuantum>()
    /**
     * Last page loaded for each recordId, so the next request asks for that page plus one; after
     * page 2, the next call asks for page 3.
     */
    private val pageRecord = HashMap<Int, Int>()
    private var mCurrentTimeQuantum: ServiceTimeQuantum? = null
    private var onlinePeer: String? = null

    override fun getLifecycle() = lifecycleImpl

    init {
        // Index 0 is the newest period, and moving to index + 1 steps back in time.
        timeQuantumList.addAll(serviceTimeQuantumList.sortedByDescending { it.startTime })
        mCurrentTimeQuantum = timeQuantumList.getOrNull(0)
        // onlinePeer is set only here, from the newest period, and is reused by every later online
        // request.
        mCurrentTimeQuantum?.let { if (it.isOnline) onlinePeer = it.userIM }
    }

    override fun loadChatMessages(lastMessage: MessageInfo?) {
        if (lastMessage != null && isNoMoreData) {
            chatView?.displayMessage(arrayListOf(), false)
            return
        }
        // A MessageInfo2 comes from service records, so paging on from one skips the IM source and
        // goes straight to service paging.
        if (lastMessage == null || lastMessage !is MessageInfo2) {
            if (mCurrentTimeQuantum?.isOnline == true) {
                // Returning here keeps an online period from also falling through to the service
                // request below.
                return ConversationRepo.loadTIMHistory(onlinePeer.orEmpty(), POLL_SIZE, lastMessage?.timMessage).composeScheduleAndLifecycle(this)
                    .map { it.toMutableList() }
                    .subscribe(object : ResponseObserver<MutableList<MessageInfo>>() {
                        override fun onNext(t: MutableList<MessageInfo>) {
                            var isLoadEnd: Boolean
                            val originSize = t.size
                            var temp: MutableList<MessageInfo> = if (t.size < POLL_SIZE) {
                                isLoadEnd = true
                                // A short page with only one period means there is nothing older
                                // to load.
                                if (timeQuantumList.size == 1) {
                                    isNoMoreData = true
                                }
                                t
                            } else {
                                isLoadEnd = false
                                // On a full page, messages older than the period's start are
                                // dropped; if 10 come back and 7 remain, the period is marked as
                                // ended.
                                t.filter { it.msgTime >= (mCurrentTimeQuantum?.startTime ?: 0L) }.toMutableList()
                            }
                            if (temp.size < originSize) {
                                isLoadEnd = true
                            }
                            // move on to the next (older) service period once this one is exhausted
                            if (isLoadEnd && !isNoMoreData && mCurrentTimeQuantum != null) {
                                val nextQuantum = timeQuantumList.getOrNull(timeQuantumList.indexOf(mCurrentTimeQuantum!!) + 1)
                                // Running past the oldest period sets isNoMoreData and leaves
                                // mCurrentTimeQuantum null.
                                if (nextQuantum == null) isNoMoreData = true
                                mCurrentTimeQuantum = nextQuantum
                            }
                            // The second argument is true only for the first load.
                            chatView?.displayMessage(temp, lastMessage == null)
                        }

                        override fun onError(code: String, message: String, source: Throwable) {
                            super.onError(code, message, source)
                            chatView?.showLoadHistoryError(message)
                        }
                    })
            }
        }

        // With no periods, or after the online branch has used up the last one, nothing is
        // requested.
        if (mCurrentTimeQuantum == null) return
        val recordId = mCurrentTimeQuantum!!.recordId
        if (pageRecord[recordId] == null) {
            pageRecord[recordId] = 0
        }
        // Pages start at 1 for a record that has not been loaded yet.
        val page: Int = (pageRecord[recordId] ?: 0) + 1
        ConversationRepo.loadChatHistory(mCurrentTimeQuantum!!.recordId.toString(), POLL_SIZE, page).composeServiceRequest(this).takeDataMap().subscribe(object : ResponseObserver<ChatHistoryResp>() {
            override fun onNext(t: ChatHistoryResp) {
                var isLoadEnd = false
                val temp: MutableList<MessageInfo>
                // The page is stored only on success, so a failed call asks for the same page
                // again.
                pageRecord[recordId] = page
                if ((t.list?.size ?: 0) < POLL_SIZE) {
                    isLoadEnd = true
                    // A short page on the oldest period ends all paging.
                    if (mCurrentTimeQuantum != null && timeQuantumList.lastOrNull() == mCurrentTimeQuantum)
                        isNoMoreData = true
                }
                if (isLoadEnd && !isNoMoreData && mCurrentTimeQuantum != null) {
                    val nextQuantum = timeQuantumList.getOrNull(timeQuantumList.indexOf(mCurrentTimeQuantum!!) + 1)
                    mCurrentTimeQuantum = nextQuantum
                }
                // Service records are turned into MessageInfo2 so the next call knows to stay on
                // this path.
                temp = t.list?.map {
                    BizFuncs.chatToMessageInfo2(it)
                }.orEmpty().toMutableList()

                chatView?.displayMessage(temp, lastMessage == null)
            }

            override fun onError(code: String, message: String, source: Throwable) {
                super.onError(code, message, source)
                chatView?.showLoadHistoryError(message)
            }

        })
    }

    override fun exitC2CChat() {
        super.exitC2CChat()
        // Clearing the view makes callbacks that arrive later do nothing.
        chatView = null
    }

}
