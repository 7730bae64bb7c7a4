/*
 * rebuild flattens the header adapters and the indexable entries into one list of rows, records
 * the first row of each index, and redraws the side bar from those indexes. RowAdapter then serves
 * the rows to the RecyclerView, handing creation and binding to a header adapter or the
 * IndexableAdapter according to the row kind. Entries are grouped by letterOf of their index text,
 * with letters in A to Z order and "#" last, and each group keeps the entries' original order.
 * Touching the side bar maps the finger's height to an index and scrolls that index's first row to
 * the top.
 */
package com.galleno.zjmall.view.indexablerv;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * A list grouped by index letter (the first letter of the entry's pinyin, "#" for anything else),
 * with header adapters on top, a side bar of the indexes and, while the bar is touched, the
 * current index shown large in the centre.
 */
public class IndexableLayout extends FrameLayout {

    /**
     * These view types sit at the top of the int range so they stay apart from the types that
     * header adapters return.
     */
    private static final int TYPE_TITLE = Integer.MAX_VALUE - 1;
    private static final int TYPE_CONTENT = Integer.MAX_VALUE - 2;

    /** The first characters (in Chinese collation) whose pinyin starts with each letter. */
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    /**
     * Paired by position with LETTERS, so both strings must keep the same length and order.
     */
    private static final String BOUNDARIES = "阿芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";

    private final RecyclerView recyclerView;
    private final LinearLayout indexBar;
    private final TextView overlay;
    private final List<Row> rows = new ArrayList<>();
    private final List<IndexableHeaderAdapter> headerAdapters = new ArrayList<>();
    /**
     * Insertion order is the side-bar order: header indexes first, then the letter groups as
     * sorted.
     */
    private final Map<String, Integer> indexPositions = new LinkedHashMap<>();
    private final RowAdapter rowAdapter = new RowAdapter();
    /**
     * The Chinese-locale collator is what places a Han character between two boundary characters
     * in letterOf.
     */
    private final Collator collator = Collator.getInstance(Locale.CHINA);
    private IndexableAdapter adapter;
    private boolean overlayCenter;

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indexBar = new LinearLayout(context);
        indexBar.setOrientation(LinearLayout.VERTICAL);
        indexBar.setGravity(Gravity.CENTER);
        indexBar.setOnTouchListener(this::onIndexBarTouch);
        // The bar sits over the right edge of the list and handles its own touches.
        addView(indexBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        overlay = new TextView(context);
        overlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        overlay.setTextColor(Color.WHITE);
        overlay.setGravity(Gravity.CENTER);
        overlay.setBackgroundColor(Color.parseColor("#99000000"));
        // Hidden until the side bar is touched with the centre style on.
        overlay.setVisibility(GONE);
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        addView(overlay, new LayoutParams(size, size, Gravity.CENTER));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(IndexableAdapter adapter) {
        this.adapter = adapter;
        // The back reference lets setDatas on the adapter trigger a rebuild here.
        adapter.layout = this;
        recyclerView.setAdapter(rowAdapter);
        rebuild();
    }

    public void addHeaderAdapter(IndexableHeaderAdapter headerAdapter) {
        headerAdapter.layout = this;
        headerAdapters.add(headerAdapter);
        rebuild();
    }

    /** The index touched on the side bar is shown in the centre of the list. */
    public void setOverlayStyle_Center() {
        overlayCenter = true;
    }

    /** 0: entries are grouped and ordered by their first letter only. */
    public void setCompareMode(int mode) {
        rebuild();
    }

    String letterOf(String text) {
        // Empty or missing text goes under "#".
        if (text == null || text.isEmpty()) {
            return "#";
        }
        char c = Character.toUpperCase(text.charAt(0));
        // Latin letters index themselves, so "apple" goes under A; other non-Han characters, such
        // as digits, go under "#".
        if (c >= 'A' && c <= 'Z') {
            return String.valueOf(c);
        }
        if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN) {
            return "#";
        }
        String s = String.valueOf(c);
        // Scanning from the last boundary down returns the letter of the highest boundary that the
        // character sorts at or after; for example, a character sorting between the third and
        // fourth boundaries gets the third letter, C. A Han character sorting before the first
        // boundary falls through to "#".
        for (int i = BOUNDARIES.length() - 1; i >= 0; i--) {
            if (collator.compare(s, String.valueOf(BOUNDARIES.charAt(i))) >= 0) {
                return String.valueOf(LETTERS.charAt(i));
            }
        }
        return "#";
    }

    @SuppressWarnings("unchecked")
    void rebuild() {
        rows.clear();
        indexPositions.clear();
        for (IndexableHeaderAdapter header : headerAdapters) {
            // A header's index points at its first row: its title if it has one, otherwise its
            // first data row.
            indexPositions.put(header.index, rows.size());
            if (header.indexTitle != null) {
                rows.add(Row.title(header.indexTitle));
            }
            if (header.datas != null) {
                for (Object data : header.datas) {
                    rows.add(Row.header(header, data));
                }
            }
        }
        if (adapter != null && adapter.getDatas() != null) {
            // String order puts A to Z in sequence, and "#" is forced after every letter.
            TreeMap<String, List<Integer>> groups = new TreeMap<>((a, b) -> {
                if (a.equals(b)) return 0;
                if ("#".equals(a)) return 1;
                if ("#".equals(b)) return -1;
                return a.compareTo(b);
            });
            List<IndexableEntity> datas = adapter.getDatas();
            for (int i = 0; i < datas.size(); i++) {
                IndexableEntity entity = datas.get(i);
                String letter = letterOf(entity.getFieldIndexBy());
                List<Integer> group = groups.get(letter);
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(letter, group);
                }
                // Original indexes are kept so click callbacks can report the entry's position in
                // the adapter's list.
                group.add(i);
            }
            for (Map.Entry<String, List<Integer>> group : groups.entrySet()) {
                indexPositions.put(group.getKey(), rows.size());
                rows.add(Row.title(group.getKey()));
                for (int original : group.getValue()) {
                    rows.add(Row.content(datas.get(original), original));
                }
            }
        }
        buildIndexBar();
        // A full notify is used because every row may have moved.
        rowAdapter.notifyDataSetChanged();
    }

    private void buildIndexBar() {
        indexBar.removeAllViews();
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        for (String index : indexPositions.keySet()) {
            TextView tv = new TextView(getContext());
            tv.setText(index);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tv.setTextColor(Color.parseColor("#666666"));
            tv.setPadding(pad, 0, pad, 0);
            indexBar.addView(tv);
        }
    }

    private boolean onIndexBarTouch(View v, MotionEvent event) {
        int count = indexBar.getChildCount();
        // The touch is declined before the bar is laid out or while it has no indexes.
        if (count == 0 || indexBar.getHeight() == 0) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            overlay.setVisibility(GONE);
            return true;
        }
        View first = indexBar.getChildAt(0);
        int top = first.getTop();
        int itemHeight = Math.max(1, first.getHeight());
        // Example: with the first label's top at 10, a label height of 20 and the finger at y 55,
        // (55 - 10) / 20 = 2 selects the third index. Touches above or below the labels clamp to
        // the first or last index.
        int i = Math.max(0, Math.min(count - 1, (int) ((event.getY() - top) / itemHeight)));
        String index = ((TextView) indexBar.getChildAt(i)).getText().toString();
        Integer position = indexPositions.get(index);
        if (position != null) {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            // With a linear layout manager, the index row is put at the very top rather than
            // merely brought into view.
            if (lm instanceof LinearLayoutManager) {
                ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, 0);
            } else {
                recyclerView.scrollToPosition(position);
            }
        }
        // Without the centre style the list still scrolls, but no overlay is shown.
        if (overlayCenter) {
            overlay.setText(index);
            overlay.setVisibility(VISIBLE);
        }
        return true;
    }

    private static final class Row {
        /**
         * kind decides the view type and which adapter binds the row.
         */
        int kind; // 0 title, 1 header content, 2 entry
        String title;
        IndexableHeaderAdapter header;
        Object data;
        int original;

        static Row title(String title) {
            Row row = new Row();
            row.kind = 0;
            row.title = title;
            return row;
        }

        static Row header(IndexableHeaderAdapter header, Object data) {
            Row row = new Row();
            row.kind = 1;
            row.header = header;
            row.data = data;
            // -1 marks a header row, which has no place in the adapter's entry list.
            row.original = -1;
            return row;
        }

        static Row content(Object data, int original) {
            Row row = new Row();
            row.kind = 2;
            row.data = data;
            row.original = original;
            return row;
        }
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            Row row = rows.get(position);
            if (row.kind == 0) return TYPE_TITLE;
            // Header rows use their adapter's own type; onCreateViewHolder finds the adapter again
            // by that type, taking the first match in the order the adapters were added.
            if (row.kind == 1) return row.header.getItemViewType();
            return TYPE_CONTENT;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_TITLE) return adapter.onCreateTitleViewHolder(parent);
            if (viewType == TYPE_CONTENT) return adapter.onCreateContentViewHolder(parent);
            for (IndexableHeaderAdapter header : headerAdapters) {
                if (header.getItemViewType() == viewType) {
                    return header.onCreateContentViewHolder(parent);
                }
            }
            // Reached only when no header adapter returns this view type.
            throw new IllegalStateException("No header adapter of view type " + viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Row row = rows.get(position);
            if (row.kind == 0) {
                adapter.onBindTitleViewHolder(holder, row.title);
                return;
            }
            if (row.kind == 1) {
                row.header.onBindContentViewHolder(holder, row.data);
            } else {
                adapter.onBindContentViewHolder(holder, (IndexableEntity) row.data);
            }
            // A new listener is set on every bind of a header or entry row, so a recycled holder
            // never keeps the listener of its previous row.
            holder.itemView.setOnClickListener(v -> {
                IndexableAdapter.OnItemContentClickListener listener = adapter == null ? null : adapter.getOnItemContentClickListener();
                // Only entry rows report clicks. currentPosition is the holder's position in the
                // flattened rows, which include titles and header rows.
                if (listener != null && row.kind == 2) {
                    listener.onItemClick(v, row.original, holder.getAdapterPosition(), row.data);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Without an IndexableAdapter the list stays empty, header rows included.
            return adapter == null ? 0 : rows.size();
        }
    }
}
