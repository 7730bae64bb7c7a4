// Stand-in for TUIKit (com.tencent.qcloud.uikit), the IM chat UI kit, which no registry serves.
package com.tencent.qcloud.uikit.business.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.tencent.qcloud.uikit.R;

import java.util.List;

/** A row's avatar: profile_icon (several pictures) or profile_icon_single (one). */
public class ChatIconView extends FrameLayout {
    public ChatIconView(Context context) {
        this(context, null);
    }

    public ChatIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.tuikit_chat_icon, this, true);
    }

    public void setIconUrls(List<String> urls) {
    }
}
