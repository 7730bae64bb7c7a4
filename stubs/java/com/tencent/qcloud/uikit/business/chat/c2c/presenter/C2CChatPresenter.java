// Stand-in for TUIKit (com.tencent.qcloud.uikit), the IM chat UI kit, which no registry serves.
package com.tencent.qcloud.uikit.business.chat.c2c.presenter;

import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatProvider;
import com.tencent.qcloud.uikit.business.chat.c2c.view.C2CChatPanel;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;

/**
 * Drives a chat panel. The panel may be null (a subclass that talks to its own view). Which account a chat
 * talks to, and so loading and sending, is left to subclasses.
 */
public class C2CChatPresenter {
    protected C2CChatPanel mChatPanel;

    public C2CChatPresenter(C2CChatPanel panel) {
        mChatPanel = panel;
    }

    public void loadChatMessages(MessageInfo lastMessage) {
    }

    public void sendC2CMessage(MessageInfo message, boolean reSend) {
    }

    /** Removes the row from the panel's default list. */
    public void deleteC2CMessage(int position, MessageInfo message) {
        C2CChatProvider provider = mChatPanel != null ? mChatPanel.getDefaultProvider() : null;
        if (provider != null && message != null) provider.remove(message);
    }

    /** Shows the row as a revoked-message tip (status 275). */
    public void revokeC2CMessage(int position, MessageInfo message) {
        C2CChatProvider provider = mChatPanel != null ? mChatPanel.getDefaultProvider() : null;
        if (provider != null && message != null) {
            message.setStatus(275);
            provider.updateMessageInfo(message);
        }
    }

    public void exitC2CChat() {
        mChatPanel = null;
    }
}
