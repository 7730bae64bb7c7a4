// Stand-in for TUIKit (com.tencent.qcloud.uikit), the IM chat UI kit, which no registry serves.
package com.tencent.qcloud.uikit.business.chat.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.tencent.qcloud.uikit.business.chat.view.DynamicChatUserIconView;

/** The message list of a chat panel, with its row styles (0 or null = the default look). */
public class ChatListView extends RecyclerView {

    public ChatListView(Context context) {
        this(context, null);
    }

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Every style getter here returns a fixed null or 0, so rows always get the default look; the
     * TUIKit list returns the styles its setters stored.
     */
    public Drawable getChatTimeBubble() {
        return null;
    }

    public int getChatTimeColor() {
        return 0;
    }

    public int getChatTimeSize() {
        return 0;
    }

    public Drawable getSelfBubble() {
        return null;
    }

    public Drawable getOppositeBubble() {
        return null;
    }

    public DynamicChatUserIconView getUserChatIcon() {
        return null;
    }

    public int getNameColor() {
        return 0;
    }

    public int getNameSize() {
        return 0;
    }

    public Drawable getTipsMessageBubble() {
        return null;
    }

    public int getTipsMessageColor() {
        return 0;
    }

    public int getTipsMessageSize() {
        return 0;
    }

    public int getContextSize() {
        return 0;
    }

    public int getSelfContentColor() {
        return 0;
    }

    public int getOppositeContentColor() {
        return 0;
    }
}
