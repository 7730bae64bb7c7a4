// Stand-in for TUIKit (com.tencent.qcloud.uikit), the IM chat UI kit, which no registry serves.
package com.tencent.qcloud.uikit.business.chat.view.widget;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.uikit.R;
import com.tencent.qcloud.uikit.api.chat.IChatAdapter;
import com.tencent.qcloud.uikit.api.chat.IChatProvider;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.business.chat.view.ChatIconView;
import com.tencent.qcloud.uikit.business.chat.view.DynamicChatUserIconView;
import com.tencent.qcloud.uikit.common.component.face.FaceManager;
import com.tencent.qcloud.uikit.common.utils.DateTimeUtil;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Rows of a chat: position 0 is a loading header, message i is at position i + 1. The view type is the message
 * type, plus 1 for the user's own message (types below 256); 10001 is a custom message, 256 and up a tip.
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IChatAdapter {
    private static final int TYPE_HEADER = -99;
    private static final int TYPE_CUSTOM = MessageInfo.MSG_TYPE_CUSTOM;
    private static final long TIME_GAP = 5 * 60 * 1000;

    protected boolean mLoading;
    /** Side of the box an image message is drawn in, px. */
    protected int normal = 240;
    protected ChatListView mRecycleView;
    private IChatProvider provider;

    @Override
    public void setDataSource(IChatProvider provider) {
        this.provider = provider;
        provider.setAdapter(this);
        notifyDataSetChanged();
    }

    private List<MessageInfo> data() {
        return provider == null ? Collections.<MessageInfo>emptyList() : provider.getDataSource();
    }

    public MessageInfo getItem(int position) {
        if (position <= 0 || position > data().size()) return null;
        return data().get(position - 1);
    }

    @Override
    public int getItemCount() {
        return data().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        MessageInfo msg = getItem(position);
        if (msg == null) return TYPE_HEADER;
        int t = msg.getMsgType();
        if (t == TYPE_CUSTOM || t >= 256) return t;
        if (t < 0) return -1;
        return t + (msg.isSelf() ? 1 : 0);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView instanceof ChatListView) mRecycleView = (ChatListView) recyclerView;
        normal = (int) (120 * recyclerView.getResources().getDisplayMetrics().density);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.tuikit_chat_item_loading, parent, false)) {
            };
        }
        if (viewType == TYPE_CUSTOM) return createCustomViewHolder(inflater, parent);
        if (viewType >= 256) return new ChatTipsHolder(inflater.inflate(R.layout.tuikit_chat_item_tips, parent, false));
        View item = inflater.inflate(R.layout.tuikit_chat_item_message, parent, false);
        ViewGroup content = item.findViewById(R.id.chat_content);
        switch (viewType < 0 ? -1 : viewType & ~1) {
            case 0:
                inflater.inflate(R.layout.tuikit_chat_content_text, content, true);
                return new ChatTextHolder(item);
            case 32:
            case 64:
            case 112:
                inflater.inflate(R.layout.tuikit_chat_content_image, content, true);
                return new ChatImageHolder(item);
            case 48:
                inflater.inflate(R.layout.tuikit_chat_content_audio, content, true);
                return new ChatAudioHolder(item);
            case 80:
                inflater.inflate(R.layout.tuikit_chat_content_file, content, true);
                return new ChatFileHolder(item);
            default:
                return new BaseChatHolder(item);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MessageInfo msg = getItem(position);
        if (msg == null) {
            holder.itemView.setVisibility(mLoading ? View.VISIBLE : View.GONE);
            return;
        }
        int type = getItemViewType(position);
        if (type == TYPE_CUSTOM) {
            bindCustomMessage(holder, msg);
            return;
        }
        BaseChatHolder h = (BaseChatHolder) holder;
        bindTime(h, position, msg);
        h.itemView.setLayoutDirection(msg.isSelf() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        if (h.dataView != null) {
            h.dataView.setBackgroundResource(msg.isSelf() ? R.drawable.tuikit_chat_self_bg : R.drawable.tuikit_chat_opposite_bg);
        }
        if (h instanceof ChatTextHolder) {
            FaceManager.handlerEmojiText(((ChatTextHolder) h).msg, replaceText(String.valueOf(msg.getExtra())));
        }
        if (h.status != null) h.status.setVisibility(msg.getStatus() == 3 ? View.VISIBLE : View.GONE);
        if (h.progress != null) {
            h.progress.setVisibility(msg.getStatus() == 1 || msg.getStatus() == 4 ? View.VISIBLE : View.GONE);
        }
        if (h.userIcon != null) {
            h.userIcon.setDefaultImageResId(R.drawable.tuikit_default_head);
            parseUserIconInformation(msg, h.userIcon.getDynamicChatIconView());
        }
    }

    private void bindTime(BaseChatHolder h, int position, MessageInfo msg) {
        if (h.chatTime == null) return;
        MessageInfo pre = getItem(position - 1);
        if (pre == null || msg.getMsgTime() - pre.getMsgTime() >= TIME_GAP) {
            h.chatTime.setVisibility(View.VISIBLE);
            h.chatTime.setText(DateTimeUtil.getTimeFormatText(new Date(msg.getMsgTime())));
        } else {
            h.chatTime.setVisibility(View.GONE);
        }
    }

    /** Draws the avatar; by default the placeholder picture. */
    protected void parseUserIconInformation(MessageInfo msg, DynamicChatUserIconView userIcon) {
        userIcon.parseInformation(msg);
    }

    /** Text of a text message as shown. */
    protected String replaceText(String s) {
        return s;
    }

    /** Holder of a custom (10001) message; by default a tip row. */
    protected RecyclerView.ViewHolder createCustomViewHolder(LayoutInflater inflater, ViewGroup viewGroup) {
        return new ChatTipsHolder(inflater.inflate(R.layout.tuikit_chat_item_tips, viewGroup, false));
    }

    /** Binds a custom (10001) message: its time; subclasses show the payload. */
    protected void bindCustomMessage(RecyclerView.ViewHolder holder, MessageInfo msg) {
        if (holder instanceof BaseChatHolder) {
            int position = data().indexOf(msg) + 1;
            bindTime((BaseChatHolder) holder, position, msg);
        }
    }

    public static class BaseChatHolder extends RecyclerView.ViewHolder {
        public TextView chatTime;
        public View dataView;
        public UserIconView userIcon;
        public TextView userName;
        public View status;
        public View progress;

        public BaseChatHolder(View itemView) {
            super(itemView);
            chatTime = itemView.findViewById(R.id.chat_time);
            dataView = itemView.findViewById(R.id.chat_content);
            ChatIconView icon = itemView.findViewById(R.id.chat_user_icon);
            userIcon = icon == null ? null : new UserIconView(icon);
            userName = itemView.findViewById(R.id.chat_user_name);
            status = itemView.findViewById(R.id.chat_status);
            progress = itemView.findViewById(R.id.chat_progress);
        }
    }

    public static class ChatTipsHolder extends BaseChatHolder {
        public TextView tips;

        public ChatTipsHolder(View itemView) {
            super(itemView);
            tips = itemView.findViewById(R.id.chat_tips);
        }
    }

    public static class ChatTextHolder extends BaseChatHolder {
        public TextView msg;

        public ChatTextHolder(View itemView) {
            super(itemView);
            msg = itemView.findViewById(R.id.chat_text);
        }
    }

    public static class ChatAudioHolder extends BaseChatHolder {
        public ImageView imgPlay;

        public ChatAudioHolder(View itemView) {
            super(itemView);
            imgPlay = itemView.findViewById(R.id.chat_audio_play);
        }
    }

    public static class ChatImageHolder extends BaseChatHolder {
        public ImageView imgData;
        public View cover;
        public View playBtn;
        public View mDuration;

        public ChatImageHolder(View itemView) {
            super(itemView);
            imgData = itemView.findViewById(R.id.chat_image);
            cover = itemView.findViewById(R.id.chat_image_cover);
            playBtn = itemView.findViewById(R.id.chat_play_btn);
            mDuration = itemView.findViewById(R.id.chat_duration);
        }
    }

    public static class ChatFileHolder extends BaseChatHolder {
        public TextView fileName;

        public ChatFileHolder(View itemView) {
            super(itemView);
            fileName = itemView.findViewById(R.id.chat_file_name);
        }
    }
}
