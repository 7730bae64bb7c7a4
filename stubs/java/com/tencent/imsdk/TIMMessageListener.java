// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which needs native libraries that do not load on a JVM.
package com.tencent.imsdk;

import java.util.List;

/** Receives, on the main thread, the messages the IM service delivers to the logged-in account. */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
