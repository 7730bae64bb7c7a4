// Stand-in for TUIKit (com.tencent.qcloud.uikit), the IM chat UI kit, which no registry serves.
package com.tencent.qcloud.uikit.business.chat.c2c.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.uikit.R;
import com.tencent.qcloud.uikit.api.chat.IChatAdapter;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatProvider;
import com.tencent.qcloud.uikit.business.chat.c2c.presenter.C2CChatPresenter;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfoUtil;
import com.tencent.qcloud.uikit.business.chat.view.widget.ChatAdapter;
import com.tencent.qcloud.uikit.business.chat.view.widget.ChatInputGroup;
import com.tencent.qcloud.uikit.business.chat.view.widget.ChatListView;
import com.tencent.qcloud.uikit.common.component.titlebar.PageTitleBar;

/**
 * A C2C chat page: title bar, hint line, message list (pulled down at the top it loads older messages) and
 * the input row, whose send button hands a text message to the presenter. initDefault sets it up.
 */
public class C2CChatPanel extends LinearLayout {
    protected C2CChatPresenter mPresenter;
    public ChatAdapter mAdapter;
    protected ChatInputGroup mInputGroup;
    protected TextView mHintTv;
    protected ChatListView mChatList;
    private PageTitleBar mTitleBar;
    private C2CChatProvider mDefaultProvider;

    public C2CChatPanel(Context context) {
        this(context, null);
    }

    public C2CChatPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public C2CChatPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.tuikit_chat_panel, this, true);
        mTitleBar = findViewById(R.id.chat_title_bar);
        mHintTv = findViewById(R.id.chat_hint);
        mChatList = findViewById(R.id.chat_list);
        mInputGroup = findViewById(R.id.chat_input_group);
    }

    public void initDefault() {
        mDefaultProvider = new C2CChatProvider();
        ChatAdapter adapter = new ChatAdapter();
        adapter.setDataSource(mDefaultProvider);
        setChatAdapter(adapter);
        mPresenter = new C2CChatPresenter(this);
        mChatList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                View first = recyclerView.getLayoutManager().findViewByPosition(1); // the header above it may be GONE
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (!recyclerView.canScrollVertically(-1)
                        || first != null && first.getTop() >= recyclerView.getPaddingTop())) {
                    loadMessages();
                }
            }
        });
        mInputGroup.sendBtn.setOnClickListener(v -> {
            String text = mInputGroup.msgEditor.getText().toString();
            if (text.isEmpty() || mPresenter == null) return;
            mInputGroup.msgEditor.setText("");
            mPresenter.sendC2CMessage(MessageInfoUtil.buildTextMessage(text), false);
        });
    }

    /** Asks the presenter for the messages before the first one shown. */
    public void loadMessages() {
        if (mPresenter == null) return;
        mPresenter.loadChatMessages(mAdapter != null ? mAdapter.getItem(1) : null);
    }

    public void setChatAdapter(IChatAdapter adapter) {
        mAdapter = (ChatAdapter) adapter;
        mChatList.setAdapter(mAdapter);
    }

    public IChatAdapter getChatAdapter() {
        return mAdapter;
    }

    public PageTitleBar getTitleBar() {
        return mTitleBar;
    }

    /** The provider initDefault gave the default adapter. */
    public C2CChatProvider getDefaultProvider() {
        return mDefaultProvider;
    }
}
