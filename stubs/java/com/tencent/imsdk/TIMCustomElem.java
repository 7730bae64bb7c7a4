// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which needs native libraries that do not load on a JVM.
package com.tencent.imsdk;

public class TIMCustomElem extends TIMElem {
    private byte[] data = new byte[0];

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
