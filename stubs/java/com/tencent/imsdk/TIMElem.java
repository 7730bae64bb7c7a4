// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which needs native libraries that do not load on a JVM.
package com.tencent.imsdk;

/** One part of a message: a text (TIMTextElem) or custom data (TIMCustomElem). */
public abstract class TIMElem {
}
