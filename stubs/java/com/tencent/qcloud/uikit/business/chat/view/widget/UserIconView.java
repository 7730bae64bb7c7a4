// Stand-in for TUIKit (com.tencent.qcloud.uikit), the IM chat UI kit, which no registry serves.
package com.tencent.qcloud.uikit.business.chat.view.widget;

import android.widget.ImageView;

import com.tencent.qcloud.uikit.R;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.business.chat.view.ChatIconView;
import com.tencent.qcloud.uikit.business.chat.view.DynamicChatUserIconView;

/** The avatar of a chat row and the filler that draws it. */
public class UserIconView {
    private final ChatIconView iconView;
    private DynamicChatUserIconView dynamic;

    public UserIconView(ChatIconView iconView) {
        this.iconView = iconView;
        this.dynamic = new DynamicChatUserIconView() {
        };
        dynamic.setContainer(iconView);
    }

    public DynamicChatUserIconView getDynamicChatIconView() {
        return dynamic;
    }

    public void setDynamicChatIconView(DynamicChatUserIconView view) {
        dynamic = view;
        dynamic.setContainer(iconView);
    }

    public void invokeInformation(MessageInfo info) {
        dynamic.parseInformation(info);
    }

    /** Shown while no picture is loaded. */
    public void setDefaultImageResId(int resId) {
        ImageView single = iconView.findViewById(R.id.profile_icon_single);
        if (single != null && single.getDrawable() == null) single.setImageResource(resId);
    }
}
