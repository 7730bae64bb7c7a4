// Stand-in for TUIKit (com.tencent.qcloud.uikit), the IM chat UI kit, which no registry serves.
package com.tencent.qcloud.uikit.api.chat;

public interface IChatAdapter {
    void setDataSource(IChatProvider provider);
}
