// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which needs native libraries that do not load on a JVM.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** A C2C message: its elements, and once sent or received, the id, sender and time the IM service gave it. */
public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    String msgId = "";
    long seq;
    String sender = "";
    long timeMillis = System.currentTimeMillis();
    boolean self = true;
    TIMConversation conversation;

    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    /** The element at i, or null past the end. */
    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    public long getElementCount() {
        return elems.size();
    }

    public String getMsgId() {
        return msgId;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return self;
    }

    /** Time the service stored the message, in milliseconds. */
    public long getTimeMillis() {
        return timeMillis;
    }
}
