/*
 * Wraps the Tencent IM SDK for one-to-one (C2C) chats: loading history, sending, marking
 * conversations read, and pushing incoming messages to subscribers. The singleton registers itself
 * as a message listener when it is first accessed. Each new C2C message is converted to a
 * MessageInfo, its conversation is marked read, and the result is published on a shared subject
 * that callers observe, optionally filtered by peer. The SDK's callback-style calls are adapted to
 * RxJava Observables that either emit once and complete or fail with an ApiFailException carrying
 * the SDK code as text.
 */
package com.dalnevo.biz.message.imet

import com.dalnevo.base.lib.network.ApiFailException
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.message.TIMConversationExt
import com.tencent.imsdk.log.QLog
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo
import com.tencent.qcloud.uikit.business.chat.model.MessageInfoUtil
import com.tencent.qcloud.uikit.common.IUIKitCallBack
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

object C2CChatHelper : TIMMessageListener {

    private val TAG = "C2CChatManager2"

    /**
     * A PublishSubject keeps no history, so subscribers get only the messages that arrive after
     * they subscribe.
     */
    private val mNewMessageSubject = PublishSubject.create<MessageInfo>()


    /**
     * A Kotlin object is initialised on first access, so incoming messages are seen only once some
     * code has touched this object.
     */
    init {
        TIMManager.getInstance().addMessageListener(this)
    }


    private fun getC2CConversationExt(peer: String): TIMConversationExt {
        return TIMConversationExt(TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer))
    }

    internal fun getC2CConversation(peer: String): TIMConversation? {
        return TIMManager.getInstance()
            .getConversation(TIMConversationType.C2C, peer)
    }

    /**
     * Requests the larger of the unread count and pollSize. For example, 30 unread with pollSize
     * 20 requests 30, while 5 unread requests 20, so a page never asks for fewer messages than are
     * unread.
     */
    fun loadMessage(peer: String, pollSize: Int, lastTIMMsg: TIMMessage?, callBack: IUIKitCallBack) {
        val c2CConversationExt = getC2CConversationExt(peer)
        val unread = c2CConversationExt.unreadMessageNum.toInt()
        c2CConversationExt.getMessage(if (unread > pollSize) unread else pollSize, lastTIMMsg, object : TIMValueCallBack<List<TIMMessage>> {
            override fun onError(code: Int, desc: String) {
                callBack.onError(TAG, code, desc)
            }

            override fun onSuccess(msgList: List<TIMMessage>) {
                // Marking read happens only after the fetch succeeds and only when something was
                // unread; its result is just logged.
                if (unread > 0) {//读取到会话，再将会话未读计数更新
                    // 会话里把这些消息标记成已读
                    c2CConversationExt.setReadMessage(null, object : TIMCallBack {
                        override fun onSuccess() {
                            QLog.d(TAG, "setReadMessage succ")
                        }

                        override fun onError(code: Int, desc: String) {
                            QLog.e(TAG, "setReadMessage failed, code: $code|desc: $desc")
                        }
                    })
                }
                // The SDK's list order is reversed before conversion.
                val infos = MessageInfoUtil.TIMMessages2MessageInfos(msgList.reversed(), false)
                callBack.onSuccess(infos)
            }
        })

    }

    /**
     * This is the Rx form of the method above. The unread count and the requested count are read
     * when this method is called, not when the Observable is subscribed, so a late subscription
     * still uses the call-time unread number.
     */
    fun loadMessage(peer: String, pollSize: Int, lastTIMMsg: TIMMessage?, setReadMessageOnLoad: Boolean): Observable<List<MessageInfo>> {

        val c2CConversationExt = getC2CConversationExt(peer)
        val unread = c2CConversationExt.unreadMessageNum.toInt()
        val count = if (unread > pollSize) unread else pollSize
        return Observable.create<List<MessageInfo>> { emitter ->
            c2CConversationExt.getMessage(count,
                                          lastTIMMsg,
                                          object : TIMValueCallBack<List<TIMMessage>> {
                                              override fun onSuccess(msgList: List<TIMMessage>) {
                                                  if (unread > 0 && setReadMessageOnLoad) {//读取到会话，再将会话未读计数更新
                                                      // Errors from marking read are swallowed, so they
                                                      // never fail the load.
                                                      this@C2CChatHelper.setReadConversationMessages(peer).subscribe({ }, { })
                                                  }
                                                  val infoList = MessageInfoUtil.TIMMessages2MessageInfos(msgList.reversed(), false)
                                                  emitter.onNext(infoList)
                                                  emitter.onComplete()
                                              }

                                              override fun onError(code: Int, desc: String) {
                                                  // The SDK's integer code becomes the string code of
                                                  // the ApiFailException.
                                                  emitter.onError(ApiFailException(desc, code.toString()))
                                              }
                                          })
        }
    }

    /**
     * Updates the passed MessageInfo in place: status 2 and the SDK's msgId on success, status 3
     * on failure. When no conversation is found, it emits an ApiFailException with code 40001
     * instead of sending.
     */
    fun sendC2CMessage(message: MessageInfo): Observable<TIMMessage> {
        return Observable.create<TIMMessage> { emitter ->
            C2CChatHelper.getC2CConversation(message.peer!!)?.sendMessage(message.timMessage,
                                                                          object : TIMValueCallBack<TIMMessage> {
                                                                              override fun onSuccess(timMessage: TIMMessage) {
                                                                                  QLog.i(TAG, "sendC2CMessage onSuccess")
                                                                                  message.status = 2
                                                                                  message.msgId = timMessage.msgId
                                                                                  emitter.onNext(timMessage)
                                                                                  emitter.onComplete()
                                                                              }

                                                                              override fun onError(code: Int, desc: String) {
                                                                                  QLog.i(TAG, "sendC2CMessage fail:$code=$desc")
                                                                                  message.status = 3
                                                                                  emitter.onError(ApiFailException(desc, code.toString()))
                                                                              }
                                                                          }
                                                                         )
                ?: emitter.onError(ApiFailException("获取会话失败", "40001"))
        }
    }

    /**
     * A null conversation lookup becomes an immediate error Observable with code 40001, and
     * nothing is marked.
     */
    fun setReadConversationMessages(peer: String): Observable<Boolean> {

        val conversation = C2CChatHelper.getC2CConversation(peer)
        return conversation?.let { setReadConversationMessages(it) }
               ?: Observable.error(ApiFailException("获取会话失败", "40001"))
    }

    /**
     * The marking runs again on each subscription; it emits true and then completes, or errors
     * with the SDK code.
     */
    fun setReadConversationMessages(conversation: TIMConversation): Observable<Boolean> {
        return Observable.create<Boolean> {
            // 会话里把这些消息标记成已读
            TIMConversationExt(conversation).setReadMessage(null, object : TIMCallBack {
                override fun onSuccess() {
                    QLog.d(TAG, "setReadMessage succ")
                    it.onNext(true)
                    it.onComplete()
                }

                override fun onError(code: Int, desc: String) {
                    QLog.e(TAG, "setReadMessage failed, code: $code|desc: $desc")
                    it.onError(ApiFailException(desc, code.toString()))
                }
            })

        }
    }

    /**
     * Only C2C messages are handled, and other conversation types are skipped. Returning false
     * leaves the batch available to other registered listeners.
     */
    override fun onNewMessages(msgs: List<TIMMessage>): Boolean {

        for (message in msgs) {

            val conversation = message.conversation
            if (conversation.type == TIMConversationType.C2C) {
                QLog.i(TAG, "onNewMessages::: $message")
                onReceiveMessage(message)
            }

        }
        return false
    }

    /**
     * A message the converter cannot turn into a MessageInfo is dropped, and its conversation is
     * not marked read. Each accepted message marks its whole conversation read before publishing,
     * even if no screen shows it.
     */
    private fun onReceiveMessage(msg: TIMMessage) {
        val info = MessageInfoUtil.TIMMessage2MessageInfo(msg, false)
        info?.let {
            if (msg.conversation != null) {
                C2CChatHelper.setReadConversationMessages(msg.conversation).subscribe({ }, { })//接收到聊天消息，默认将聊天会话标识为已读
            }
            mNewMessageSubject.onNext(it)
        }
    }

    /**
     * Read from the SDK on every access rather than cached.
     */
    val myTIMAccount: String?
        get() = TIMManager.getInstance().loginUser

    fun observeNewC2CMessageReceive(): Observable<MessageInfo> {
        // hide() hands out a plain Observable, so callers cannot push into the subject.
        return mNewMessageSubject.hide()
    }

    /**
     * This is the same stream filtered on exact peer equality. A message whose peer is null never
     * passes a non-null peer.
     */
    fun observeNewC2CMessageReceive(peer: String): Observable<MessageInfo> {
        return mNewMessageSubject.hide()
            .filter {
                it.peer == peer
            }

    }


}
