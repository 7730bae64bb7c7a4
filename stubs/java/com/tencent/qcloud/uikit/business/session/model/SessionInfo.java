// Stand-in for TUIKit (com.tencent.qcloud.uikit), the IM chat UI kit, which no registry serves.
package com.tencent.qcloud.uikit.business.session.model;

import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;

/** One conversation of the logged-in account: the peer and its newest message. */
public class SessionInfo {
    private final String peer;
    private final MessageInfo lastMessage;

    public SessionInfo(String peer, MessageInfo lastMessage) {
        this.peer = peer;
        this.lastMessage = lastMessage;
    }

    public String getPeer() {
        return peer;
    }

    public MessageInfo getLastMessage() {
        return lastMessage;
    }

    public long getLastMessageTime() {
        return lastMessage == null ? 0 : lastMessage.getMsgTime();
    }
}
