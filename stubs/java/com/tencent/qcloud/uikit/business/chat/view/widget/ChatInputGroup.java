// Stand-in for TUIKit (com.tencent.qcloud.uikit), the IM chat UI kit, which no registry serves.
package com.tencent.qcloud.uikit.business.chat.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.qcloud.uikit.R;

/** The input row of a chat: face button, text editor, "more" button and send button. */
public class ChatInputGroup extends LinearLayout {
    public View faceBtn;
    public EditText msgEditor;
    public View moreBtn;
    public Button sendBtn;
    /** While set, send shows only with text typed and "more" shows otherwise. */
    public boolean moreEnable = true;

    public ChatInputGroup(Context context) {
        this(context, null);
    }

    public ChatInputGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.tuikit_chat_input, this, true);
        faceBtn = findViewById(R.id.chat_face_btn);
        msgEditor = findViewById(R.id.chat_message_input);
        moreBtn = findViewById(R.id.chat_more_btn);
        sendBtn = findViewById(R.id.chat_send_btn);
        msgEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!moreEnable) return;
                boolean empty = s.length() == 0;
                sendBtn.setVisibility(empty ? GONE : VISIBLE);
                moreBtn.setVisibility(empty ? VISIBLE : GONE);
            }
        });
    }
}
