// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which needs native libraries that do not load on a JVM.
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C
}
