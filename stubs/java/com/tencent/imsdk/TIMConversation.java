// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which needs native libraries that do not load on a JVM.
package com.tencent.imsdk;

/** The C2C conversation of the logged-in account with one peer account. */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** Sends through the IM service; the callback gets the stored message (id, time) on the main thread. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        msg.conversation = this;
        TIMManager.getInstance().client().send(this, msg, cb);
    }
}
