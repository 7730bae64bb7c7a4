// Stand-in for TUIKit (com.tencent.qcloud.uikit), the IM chat UI kit, which no registry serves.
package com.tencent.qcloud.uikit.business.chat.view;

import android.view.View;

import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;

/** Fills a row's avatar (its container, a ChatIconView) from the message. */
public abstract class DynamicChatUserIconView {
    private View container;

    public View getContainer() {
        return container;
    }

    public void setContainer(View container) {
        this.container = container;
    }

    public void parseInformation(MessageInfo info) {
    }
}
