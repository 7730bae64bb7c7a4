// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which needs native libraries that do not load on a JVM.
// It is a small IM client of the IM service that runs with the backend stand-in (standin.server.ImService).
package com.tencent.imsdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final ImServiceClient client = new ImServiceClient(this);

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    /** The logged-in account, "" when logged out. */
    public String getLoginUser() {
        return client.user();
    }

    /** Logs in to the IM service with the account's signature; then messages to it reach the listeners. */
    public void login(String identifier, String userSig, TIMCallBack cb) {
        client.login(identifier, userSig, cb);
    }

    public void logout(TIMCallBack cb) {
        client.logout(cb);
    }

    /** The newest message of each conversation of the logged-in account, newest conversation first. */
    public void getLastMessages(TIMValueCallBack<List<TIMMessage>> cb) {
        client.sessions(cb);
    }

    public ImServiceClient client() {
        return client;
    }

    void deliver(List<TIMMessage> msgs) {
        for (TIMMessageListener l : listeners) {
            if (l.onNewMessages(msgs)) break;
        }
    }
}
