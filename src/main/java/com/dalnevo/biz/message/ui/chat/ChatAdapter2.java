/*
 * Binds chat rows in a RecyclerView on top of the kit's chat adapter. Position 0 is a loading row,
 * shown only while mLoading is set. Items that are MessageInfo2 go through bindMessage, and all
 * other items fall back to the parent binding. Avatars for the current user come from an
 * asynchronous user-info lookup, while other senders get the shop icon. Text goes through
 * sensitive-word replacement keyed by the shop IM value. Custom messages show a tips text and, for
 * type IM010, a comment button; its state is loaded through the presenter and its clicks go to the
 * listener set with setOnCommentClickListener.
 */
package com.dalnevo.biz.message.ui.chat;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnevo.base.lib.image.ImageLoaderHelper;
import com.dalnevo.base.lib.network.ResponseObserver;
import com.dalnevo.biz.message.BizFuncs;
import com.dalnevo.biz.message.data.UserInfoStorage;
import com.dalnevo.biz.message.model.CustomMessageBean;
import com.dalnevo.biz.message.model.MessageInfo2;
import com.dalnevo.biz.message.model.UserInfo;
import com.dalnevo.biz.message.utils.SensitiveReplaceUtils;
import com.tencent.qcloud.uikit.R;
import com.tencent.qcloud.uikit.TUIKit;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.business.chat.view.ChatIconView;
import com.tencent.qcloud.uikit.business.chat.view.DynamicChatUserIconView;
import com.tencent.qcloud.uikit.business.chat.view.widget.ChatAdapter;
import com.tencent.qcloud.uikit.common.component.face.FaceManager;
import com.tencent.qcloud.uikit.common.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.uikit.common.utils.DateTimeUtil;
import com.tencent.qcloud.uikit.common.widget.photoview.PhotoViewActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Date;
import java.util.Objects;

public class ChatAdapter2 extends ChatAdapter {
    /**
     * Avatar URL used for every message not sent by the current user; stays null until
     * setShopServiceIcon is called.
     */
    private String mShopServiceIcon = null;
    /**
     * Handed to SensitiveReplaceUtils in replaceText and to the presenter's commented-state
     * lookup.
     */
    private String mShopIM = null;

    /**
     * Rows already bound keep the old icon and replacement results until they are bound again.
     */
    public void setShopServiceIcon(String shopServiceIcon, String shopIM) {
        mShopServiceIcon = shopServiceIcon;
        this.mShopIM = shopIM;
    }

    /**
     * Optional: while null, the commented state of IM010 messages is never requested, so their
     * comment button stays hidden.
     */
    private C2CChatPresenter3 presenter3;

    public void setPresenter(C2CChatPresenter3 presenter3) {
        this.presenter3 = presenter3;
    }

    @Override
    protected void parseUserIconInformation(MessageInfo msg, DynamicChatUserIconView userIcon) {
        if (userIcon.getContainer() instanceof ChatIconView) {
            // 加载用户头像
            loadUserIcon(msg, (ChatIconView) userIcon.getContainer());
        }
    }

    @Override
    protected String replaceText(String s) {
        return SensitiveReplaceUtils.INSTANCE.replace(s, mShopIM);
    }

    /**
     * Hides the multi-image icon view and uses the single image view. The message is tagged on
     * that view so the asynchronous user-info callback can tell whether the holder was rebound
     * meanwhile. The weak reference keeps the pending subscription from holding the view alive.
     */
    private void loadUserIcon(final MessageInfo msg, final ChatIconView layout) {
        layout.findViewById(R.id.profile_icon).setVisibility(View.GONE);
        ImageView iconView = layout.findViewById(R.id.profile_icon_single);
        iconView.setVisibility(View.VISIBLE);
        final WeakReference<ImageView> iconRef = new WeakReference<>(iconView);
        iconView.setTag(R.id.profile_icon_single, msg);

        if (msg.isSelf()) {
            // The lookup runs on the IO scheduler and delivers on the main thread, because the
            // image view may only be touched from the UI thread.
            UserInfoStorage.INSTANCE.getUserInfo()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserver<UserInfo>() {
                        @Override
                        public void onNext(UserInfo userInfo) {
                            final ImageView iconView = iconRef.get();
                            // Identity check against the tag: if the holder was recycled for
                            // another message before the result arrived, the load is skipped and
                            // the newer avatar stays.
                            if (iconView != null && iconView.getTag(R.id.profile_icon_single) == msg) {
                                ImageLoaderHelper.loadCircle(iconView.getContext(),
                                        userInfo.getUserIcon(), iconView, R.drawable.tuikit_default_user_icon);
                            }
                        }
                    });
        } else {
            // No asynchronous step for the other side, so no tag check is needed; the shop icon is
            // set immediately.
            layout.setIconUrls(Collections.singletonList(mShopServiceIcon));
            ImageLoaderHelper.loadCircle(iconView.getContext(), mShopServiceIcon, iconView, R.drawable.tuikit_default_user_icon);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createCustomViewHolder(LayoutInflater inflater, ViewGroup viewGroup) {
        return new ChatCustomViewHolder(inflater.inflate(com.dalnevo.biz.message.R.layout.msgs_chat_adapter_custom, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Position 0 is never bound as a message. When not loading it is collapsed to 0×0 and GONE
        // so it takes no space; while loading it wraps its content across the full width.
        if (position == 0) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            if (mLoading) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                holder.itemView.setVisibility(View.VISIBLE);
            } else {
                holder.itemView.setVisibility(View.GONE);
                layoutParams.height = 0;
                layoutParams.width = 0;
            }
            // Setting the params again is what makes the new width and height request a fresh
            // layout.
            holder.itemView.setLayoutParams(layoutParams);
            return;
        }

        if (getItem(position) instanceof MessageInfo2) {
            bindMessage(holder, position);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * Binds in a fixed order: the time label first, then an early return for tip types, then the
     * bubble, avatar, type-specific content, name style and send-status views.
     */
    private void bindMessage(@NonNull RecyclerView.ViewHolder holder, int position) {
        final MessageInfo2 msg = (MessageInfo2) getItem(position);
        final BaseChatHolder baseViewHolder = (BaseChatHolder) holder;
        //聊天时间的显示，以及样式配置
        if (mRecycleView.getChatTimeBubble() != null) {
            baseViewHolder.chatTime.setBackground(mRecycleView.getChatTimeBubble());
        }
        if (mRecycleView.getChatTimeColor() != 0) {
            baseViewHolder.chatTime.setTextColor(mRecycleView.getChatTimeColor());
        }
        if (mRecycleView.getChatTimeSize() != 0) {
            baseViewHolder.chatTime.setTextSize(mRecycleView.getChatTimeSize());
        }

        // Position 0 is the loading row, so position 1 is the first message and always shows its
        // time. Otherwise the time shows only when at least 5 * 60 * 1000 = 300000 ms have passed
        // since the previous item. For example, a gap of 299000 ms hides the label, while 300000
        // ms shows it.
        if (position > 1) {
            MessageInfo msgPre = getItem(position - 1);
            if (msgPre != null) {
                if (msg.getMsgTime() - msgPre.getMsgTime() >= 5 * 60 * 1000) {
                    baseViewHolder.chatTime.setVisibility(View.VISIBLE);
                    baseViewHolder.chatTime.setText(DateTimeUtil.getTimeFormatText(new Date(msg.getMsgTime())));
                } else {
                    baseViewHolder.chatTime.setVisibility(View.GONE);
                }
            }
        } else {
            baseViewHolder.chatTime.setVisibility(View.VISIBLE);
            baseViewHolder.chatTime.setText(DateTimeUtil.getTimeFormatText((new Date(msg.getMsgTime()))));
        }

        //系统消息的显示
        if (msg.getMsgType() >= 256) {
            // Types 256 and above are tip rows: they skip bubble, avatar, content and status
            // binding entirely.
            bindTipTypeData((ChatTipsHolder) baseViewHolder, msg);
            return;
        }

        //聊天消息气泡的显示，以及样式配置
        if (msg.isSelf()) {
            // Some holders have no dataView, hence the null checks on both sides.
            if (baseViewHolder.dataView != null) {
                if (mRecycleView.getSelfBubble() != null) {
                    baseViewHolder.dataView.setBackground(mRecycleView.getSelfBubble());
                } else {
                    baseViewHolder.dataView.setBackgroundResource(R.drawable.tuikit_chat_self_bg);
                }
            }
        } else {
            if (baseViewHolder.dataView != null) {
                if (mRecycleView.getOppositeBubble() != null) {
                    baseViewHolder.dataView.setBackground(mRecycleView.getOppositeBubble());
                } else {
                    baseViewHolder.dataView.setBackgroundResource(R.drawable.tuikit_chat_opposite_bg);
                }
            }
        }

        // A custom avatar view supplied by the RecyclerView replaces the default one before the
        // message is passed to it.
        if (mRecycleView.getUserChatIcon() != null) {
            baseViewHolder.userIcon.setDynamicChatIconView(mRecycleView.getUserChatIcon());
        }

        baseViewHolder.userIcon.invokeInformation(msg);
        baseViewHolder.userIcon.setDefaultImageResId(R.drawable.tuikit_default_head);

        //根据type填充聊天消息内容区域
        switch (getItemViewType(position)) {
            //文本消息
            case 0:
            case 1:
                bindTextTypeData((ChatTextHolder) baseViewHolder, msg);
                break;
            //语音消息
            case 48:
            case 49:
                bindAudioTypeData((ChatAudioHolder) baseViewHolder, msg);
                break;
            //图片消息&&视频消息
            case 32:
            case 64:
            case 33:
            case 65:
            case 113:
            case 112: {
                // All six view types make imgData visible. Type 112 gets wrap-content sizing,
                // types 32 and 64 get a centred normal×normal square, and the other types get the
                // square with no content bound.
                ChatImageHolder holder1 = (ChatImageHolder) baseViewHolder;
                holder1.imgData.setVisibility(View.VISIBLE);
                if (msg.getMsgType() == 112) {
                    bindCustomFaceData(holder1, msg);
                } else {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(normal, normal);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    holder1.imgData.setLayoutParams(layoutParams);
                    if (msg.getMsgType() == 32) {
                        bindImageTypeData((ChatImageHolder) baseViewHolder, msg);
                    } else if (msg.getMsgType() == 64) {
                        bindVideoTypeData((ChatImageHolder) baseViewHolder, msg);
                    }
                }
                break;
            }
            //文件消息
            case 80:
            case 81:
                bindFileTypeData((ChatFileHolder) baseViewHolder, msg);
                break;
        }

        if (mRecycleView.getNameColor() != 0) {
            baseViewHolder.userName.setTextColor(mRecycleView.getNameColor());
        }
        if (mRecycleView.getNameSize() != 0) {
            baseViewHolder.userName.setTextSize(mRecycleView.getNameSize());
        }
        //发送状态相关的view
        if (msg.getStatus() == 3) {
            baseViewHolder.status.setVisibility(View.VISIBLE);
        } else {
            baseViewHolder.status.setVisibility(View.GONE);
        }

        // Statuses 1 and 4 show the progress view when the holder has one.
        if (msg.getStatus() == 1 || msg.getStatus() == 4) {
            if (baseViewHolder.progress != null) {
                baseViewHolder.progress.setVisibility(View.VISIBLE);
            }

        } else {
            if (baseViewHolder.progress != null) {
                baseViewHolder.progress.setVisibility(View.GONE);
            }
        }
    }

    private void bindAudioTypeData(ChatAudioHolder baseViewHolder, MessageInfo2 msg) {
        // Only the static playing icon is set for audio rows.
        baseViewHolder.imgPlay.setImageResource(R.drawable.voice_msg_playing_3);
    }

    @Override
    protected void bindCustomMessage(RecyclerView.ViewHolder baseViewHolder, MessageInfo msg) {
        // The parent binds first, and the steps below then override the tips styling and text.
        super.bindCustomMessage(baseViewHolder, msg);
        ChatCustomViewHolder holder = (ChatCustomViewHolder) baseViewHolder;
        if (mRecycleView.getTipsMessageBubble() != null) {
            holder.tips.setBackground(mRecycleView.getTipsMessageBubble());
        }
        if (mRecycleView.getTipsMessageColor() != 0) {
            holder.tips.setTextColor(mRecycleView.getTipsMessageColor());
        }
        if (mRecycleView.getTipsMessageSize() != 0) {
            holder.tips.setTextSize(mRecycleView.getTipsMessageSize());
        }
        CustomMessageBean bean = BizFuncs.INSTANCE.parseCustomMessage(msg);
        // The text defaults to empty when parsing fails, so a recycled holder never keeps a
        // previous message's tip.
        String text = "";
        if (bean != null) {
            text = BizFuncs.INSTANCE.transCustomMessageDesc(bean);
        }

        holder.tips.setText(text);

        if (bean != null) {
            if (Objects.equals(bean.getType(), "IM010")) {
                // 评论
                final String productId;
                // The product id is the third argument. With fewer than three arguments it becomes
                // "", which still passes the null check below, so a lookup is made with an empty
                // id.
                if (bean.getArguments().size() >= 3) {
                    productId = bean.getArguments().get(2);
                } else {
                    productId = "";
                }

                // The listener is attached once per holder and reads the adapter position at click
                // time. This keeps it correct after the holder is recycled for another IM010
                // message.
                if (!holder.comment.hasOnClickListeners()) {
                    holder.comment.setOnClickListener(v -> {
                        if (onCommentClickListener != null) {
                            onCommentClickListener.onCommentClick(getItem(baseViewHolder.getAdapterPosition()), baseViewHolder.getAdapterPosition());
                        }
                    });
                }

                // A null state means unknown: the button stays hidden while the presenter is given
                // this adapter, the holder position, product id, shop IM and message to resolve
                // it.
                if (msg.isCommented == null) {
                    holder.comment.setVisibility(View.GONE);

                    if (productId != null && presenter3 != null) {
                        presenter3.loadIsCommented(this, holder.getAdapterPosition(), productId, mShopIM, msg);
                    }
                } else if (msg.isCommented) {
                    holder.comment.setText("已评价");
                    holder.comment.setVisibility(View.VISIBLE);
                    // The listener stays attached but stops firing because the view is no longer
                    // clickable.
                    holder.comment.setClickable(false);
                } else {
                    holder.comment.setText("评价");
                    holder.comment.setVisibility(View.VISIBLE);
                    holder.comment.setClickable(true);
                }
            } else {
                // Hidden for other custom types and for unparsable messages, so recycled holders
                // do not show a button.
                holder.comment.setVisibility(View.GONE);
            }
        } else {
            holder.comment.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the same tips styling as bindCustomMessage. For the status in the existing comment,
     * the text depends on whether the sender is the current user or the chat is a group; a group
     * message names the sender by getFromUser. Types 257 to 263 show the extra's toString when one
     * is present.
     */
    private void bindTipTypeData(ChatTipsHolder baseViewHolder, MessageInfo2 msg) {

        if (mRecycleView.getTipsMessageBubble() != null) {
            baseViewHolder.tips.setBackground(mRecycleView.getTipsMessageBubble());
        }
        if (mRecycleView.getTipsMessageColor() != 0) {
            baseViewHolder.tips.setTextColor(mRecycleView.getTipsMessageColor());
        }
        if (mRecycleView.getTipsMessageSize() != 0) {
            baseViewHolder.tips.setTextSize(mRecycleView.getTipsMessageSize());
        }
        // 275: 撤回的消息
        if (msg.getStatus() == 275) {
            if (msg.isSelf()) {
                baseViewHolder.tips.setText("您撤回了一条消息");
            } else {
                if (msg.isGroup()) {
                    baseViewHolder.tips.setText(msg.getFromUser() + "撤回了一条消息");
                } else {
                    baseViewHolder.tips.setText("对方撤回了一条消息");
                }
            }
        } else if (msg.getMsgType() >= 257 && msg.getMsgType() <= 263) {
            if (msg.getExtra() != null) {
                baseViewHolder.tips.setText(msg.getExtra().toString());
            }
        }
    }

    /**
     * Content goes through replaceText and then FaceManager, which writes the emoji-processed text
     * into the TextView. Size and colour are overridden only when the RecyclerView supplies a
     * non-zero value, chosen by the message's side.
     */
    private void bindTextTypeData(final ChatTextHolder baseViewHolder, final MessageInfo2 msg) {

        baseViewHolder.msg.setVisibility(View.VISIBLE);

        if (msg.getTextTypeContent() != null) {
            String oriContent = msg.getTextTypeContent();
            oriContent = replaceText(oriContent);
            FaceManager.handlerEmojiText(baseViewHolder.msg, oriContent);
        }
        if (mRecycleView.getContextSize() != 0) {
            baseViewHolder.msg.setTextSize(mRecycleView.getContextSize());
        }
        if (msg.isSelf()) {
            if (mRecycleView.getSelfContentColor() != 0) {
                baseViewHolder.msg.setTextColor(mRecycleView.getSelfContentColor());
            }
        } else {
            if (mRecycleView.getOppositeContentColor() != 0) {
                baseViewHolder.msg.setTextColor(mRecycleView.getOppositeContentColor());
            }
        }
    }

    private void bindVideoTypeData(final ChatImageHolder baseViewHolder, MessageInfo2 msg) {

    }

    private void bindImageTypeData(final ChatImageHolder baseViewHolder, final MessageInfo2 msg) {
        // Video overlays are hidden because this holder type is shared with video rows.
        baseViewHolder.cover.setVisibility(View.GONE);
        baseViewHolder.playBtn.setVisibility(View.GONE);
        baseViewHolder.mDuration.setVisibility(View.GONE);
        // Loading only starts when the image type path is not empty; an empty path clears the
        // view instead of starting a new load.
        if (!TextUtils.isEmpty(msg.getImageTypeDataPath())) {
            GlideEngine.loadImage(baseViewHolder.imgData, msg.getImageTypeDataPath(), null);
        } else {
            baseViewHolder.imgData.setImageDrawable(null);
        }
        // The click opens PhotoViewActivity with the image path and the sender side as extras.
        baseViewHolder.imgData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TUIKit.getAppContext(), PhotoViewActivity.class);
                // The activity is started from the application context rather than an activity, so
                // Android requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("image_data", msg.getImageTypeDataPath());
                intent.putExtra("self_message", msg.isSelf());
                TUIKit.getAppContext().startActivity(intent);
            }
        });
    }

    /**
     * Hides the video overlays and sizes imgData to wrap content, centred; no image is loaded
     * here.
     */
    private void bindCustomFaceData(@NonNull final ChatImageHolder baseViewHolder, MessageInfo2 msg) {
        baseViewHolder.cover.setVisibility(View.GONE);
        baseViewHolder.playBtn.setVisibility(View.GONE);
        baseViewHolder.mDuration.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        baseViewHolder.imgData.setLayoutParams(layoutParams);
    }

    private void bindFileTypeData(ChatFileHolder baseViewHolder, MessageInfo2 msg) {

    }

    /**
     * The listener is read when a comment button is clicked, so setting it after binding still
     * takes effect.
     */
    public void setOnCommentClickListener(OnCommentClickListener onCommentClickListener) {
        this.onCommentClickListener = onCommentClickListener;
    }

    /**
     * Receives the item at the holder's current adapter position together with that position.
     */
    interface OnCommentClickListener {
        void onCommentClick(MessageInfo msg, int position);
    }

    private OnCommentClickListener onCommentClickListener;

    /**
     * Holder for custom rows. It looks up the inherited chatTime and its own tips and comment
     * views by the module's ids, since that layout is not the kit's default.
     */
    public class ChatCustomViewHolder extends ChatAdapter.BaseChatHolder {

        public TextView tips;
        public TextView comment;

        public ChatCustomViewHolder(View itemView) {
            super(itemView);
            chatTime = (TextView) itemView.findViewById(com.dalnevo.biz.message.R.id.msg_chat_time);
            tips = itemView.findViewById(com.dalnevo.biz.message.R.id.msg_chat_tips);
            comment = itemView.findViewById(com.dalnevo.biz.message.R.id.tv_comment);
        }
    }
}
