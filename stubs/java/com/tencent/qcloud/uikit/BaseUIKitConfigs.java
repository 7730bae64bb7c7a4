// Stand-in for TUIKit (com.tencent.qcloud.uikit), the IM chat UI kit, which no registry serves.
package com.tencent.qcloud.uikit;

public class BaseUIKitConfigs {
    /** Told when the IM account is logged in elsewhere. */
    public IMEventListener iMEventListener;

    public static BaseUIKitConfigs getDefaultConfigs() {
        return new BaseUIKitConfigs();
    }
}
