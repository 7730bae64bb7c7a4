// Stand-in for TUIKit (com.tencent.qcloud.uikit), the IM chat UI kit, which no registry serves.
package com.tencent.qcloud.uikit.business.chat.model;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.util.ArrayList;
import java.util.List;

public class MessageInfoUtil {

    public static List<MessageInfo> TIMMessages2MessageInfos(List<TIMMessage> msgs, boolean isGroup) {
        List<MessageInfo> list = new ArrayList<>();
        if (msgs == null) return list;
        for (TIMMessage m : msgs) {
            MessageInfo info = TIMMessage2MessageInfo(m, isGroup);
            if (info != null) list.add(info);
        }
        return list;
    }

    /** The row for an IM message: text (type 0, extra = the text) or custom (type 10001); null for an empty one. */
    public static MessageInfo TIMMessage2MessageInfo(TIMMessage msg, boolean isGroup) {
        if (msg == null || msg.getElementCount() == 0) return null;
        MessageInfo info = new MessageInfo();
        TIMElem elem = msg.getElement(0);
        if (elem instanceof TIMTextElem) {
            info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
            info.setExtra(((TIMTextElem) elem).getText());
        } else if (elem instanceof TIMCustomElem) {
            info.setMsgType(MessageInfo.MSG_TYPE_CUSTOM);
        } else {
            // Any first element other than text or custom data gives null here, so no row is shown
            // for it, unlike TUIKit, which also builds rows for image, voice, video and file
            // elements.
            return null;
        }
        info.setTIMMessage(msg);
        info.setGroup(isGroup);
        info.setSelf(msg.isSelf());
        info.setFromUser(msg.getSender());
        info.setPeer(msg.getConversation() != null ? msg.getConversation().getPeer() : msg.getSender());
        info.setMsgId(msg.getMsgId());
        info.setMsgTime(msg.getTimeMillis());
        info.setRead(msg.isSelf());
        info.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
        return info;
    }

    /** A text message of the logged-in account, not sent yet. */
    public static MessageInfo buildTextMessage(String text) {
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        msg.addElement(elem);
        MessageInfo info = new MessageInfo();
        info.setTIMMessage(msg);
        info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
        info.setExtra(text);
        info.setSelf(true);
        info.setFromUser(TIMManager.getInstance().getLoginUser());
        info.setMsgTime(System.currentTimeMillis());
        return info;
    }
}
