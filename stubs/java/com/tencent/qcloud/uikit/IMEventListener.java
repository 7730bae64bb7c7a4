// Stand-in for TUIKit (com.tencent.qcloud.uikit), the IM chat UI kit, which no registry serves.
package com.tencent.qcloud.uikit;

public class IMEventListener {
    public void onForceOffline() {
    }
}
