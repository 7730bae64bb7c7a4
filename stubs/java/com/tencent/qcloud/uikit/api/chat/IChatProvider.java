// Stand-in for TUIKit (com.tencent.qcloud.uikit), the IM chat UI kit, which no registry serves.
package com.tencent.qcloud.uikit.api.chat;

import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;

import java.util.List;

/** The messages a chat list shows; changes are passed on to the adapter set here. */
public interface IChatProvider {
    List<MessageInfo> getDataSource();

    void setAdapter(IChatAdapter adapter);
}
