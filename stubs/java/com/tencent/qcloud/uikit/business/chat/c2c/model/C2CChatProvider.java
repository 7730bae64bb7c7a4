// Stand-in for TUIKit (com.tencent.qcloud.uikit), the IM chat UI kit, which no registry serves.
package com.tencent.qcloud.uikit.business.chat.c2c.model;

import android.support.v7.widget.RecyclerView;

import com.tencent.qcloud.uikit.api.chat.IChatAdapter;
import com.tencent.qcloud.uikit.api.chat.IChatProvider;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/** The rows of a C2C chat, oldest first; every change redraws the adapter. */
public class C2CChatProvider implements IChatProvider {
    private final List<MessageInfo> data = new ArrayList<>();
    private IChatAdapter adapter;

    @Override
    public List<MessageInfo> getDataSource() {
        return data;
    }

    @Override
    public void setAdapter(IChatAdapter adapter) {
        this.adapter = adapter;
    }

    /** Adds a copy of the list, before the rows (front, older history) or after them. */
    public boolean addMessageInfos(List<MessageInfo> msgs, boolean front) {
        List<MessageInfo> copy = new ArrayList<>(msgs);
        if (front) data.addAll(0, copy);
        else data.addAll(copy);
        refresh();
        return true;
    }

    public boolean addMessageInfo(MessageInfo msg) {
        data.add(msg);
        refresh();
        return true;
    }

    public boolean updateMessageInfo(MessageInfo msg) {
        for (int i = 0; i < data.size(); i++) {
            MessageInfo m = data.get(i);
            if (m == msg || (m.getMsgId() != null && m.getMsgId().equals(msg.getMsgId()))) {
                data.set(i, msg);
                refresh();
                return true;
            }
        }
        return false;
    }

    public boolean remove(MessageInfo msg) {
        boolean removed = data.remove(msg);
        if (removed) refresh();
        return removed;
    }

    private void refresh() {
        if (adapter instanceof RecyclerView.Adapter) ((RecyclerView.Adapter<?>) adapter).notifyDataSetChanged();
    }
}
