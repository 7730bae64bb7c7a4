// Stand-in for TUIKit (com.tencent.qcloud.uikit), the IM chat UI kit, which no registry serves.
package com.tencent.qcloud.uikit.business.session.model;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfoUtil;
import com.tencent.qcloud.uikit.common.IUIKitCallBack;

import java.util.List;

/** Loads the conversation list of the logged-in account from the IM service. */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /** On success the data is a SessionProvider. */
    public void loadSession(final IUIKitCallBack callBack) {
        TIMManager.getInstance().getLastMessages(new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onSuccess(List<TIMMessage> msgs) {
                SessionProvider provider = new SessionProvider();
                for (TIMMessage m : msgs) {
                    MessageInfo info = MessageInfoUtil.TIMMessage2MessageInfo(m, false);
                    provider.getDataSource().add(new SessionInfo(m.getConversation().getPeer(), info));
                }
                callBack.onSuccess(provider);
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError("SessionManager", code, desc);
            }
        });
    }
}
