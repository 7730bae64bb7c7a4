/*
 * Callback interface that gets the non-null MessageInfo once a message has been sent successfully.
 */
package com.tencent.qcloud.uikit.business.chat.c2c.model;

import android.support.annotation.NonNull;

import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;

public interface C2CMessageSendSuccessListener {
    void onSendMessageSuccess(@NonNull MessageInfo messageInfo);
}
