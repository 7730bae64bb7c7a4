package com.galleno.zjmall.testing;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Reading the rows of a RecyclerView: laid out tall, so every row is on screen. */
public final class Lists {
    private Lists() {
    }

    public static RecyclerView tall(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    /** The row at a position of the data set (headers count), after layout. */
    public static View item(RecyclerView list, int position) {
        Ui.waitFor("list rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        return tall(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The goods names the rows show in the TextView id, without an activity label (a tag before the name: " 限时  name"). */
    public static List<String> names(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        tall(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(id);
            if (name == null) continue;
            String t = name.getText().toString();
            out.add(t.startsWith(" ") ? t.substring(t.indexOf(' ', 1)).trim() : t);
        }
        return out;
    }

    /** Waits for these names, with no next page being asked for (so no request is left in flight). */
    public static void waitForNames(RecyclerView list, int id, List<String> expected) {
        Ui.waitFor("goods " + expected + ", shown " + names(list, id),
                () -> names(list, id).equals(expected) && !Ui.texts(list).contains("正在加载..."));
    }
}
