// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.message), which needs native libraries that do not load on a JVM.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

/** History and unread state of a conversation, read from the IM service. */
public class TIMConversationExt {
    private final TIMConversation conversation;

    public TIMConversationExt(TIMConversation conversation) {
        this.conversation = conversation;
    }

    /** Messages the logged-in account has not read yet from the peer. */
    public long getUnreadMessageNum() {
        return TIMManager.getInstance().client().unread(conversation);
    }

    /** Up to count messages, newest first, older than last (or the newest when last is null). */
    public void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> cb) {
        TIMManager.getInstance().client().history(conversation, count, last, cb);
    }

    /** Marks the peer's messages read (up to the newest; the message argument is not used here). */
    public void setReadMessage(TIMMessage last, TIMCallBack cb) {
        TIMManager.getInstance().client().read(conversation, cb);
    }
}
