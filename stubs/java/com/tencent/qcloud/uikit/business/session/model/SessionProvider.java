// Stand-in for TUIKit (com.tencent.qcloud.uikit), the IM chat UI kit, which no registry serves.
package com.tencent.qcloud.uikit.business.session.model;

import java.util.ArrayList;
import java.util.List;

public class SessionProvider {
    private final List<SessionInfo> data = new ArrayList<>();

    public List<SessionInfo> getDataSource() {
        return data;
    }
}
