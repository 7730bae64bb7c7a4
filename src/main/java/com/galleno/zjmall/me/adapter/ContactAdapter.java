/*
 * The indexable list calls the title methods for each letter header and the content methods for
 * each city. Both row kinds share the TextVH holder, which only differs in the layout and the
 * TextView id it is given.
 */
package com.galleno.zjmall.me.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galleno.zjmall.R;
import com.galleno.zjmall.view.indexablerv.IndexableAdapter;

/**
 * Rows of the city picker: an index-letter row per group, then one row per city.
 */
public class ContactAdapter extends IndexableAdapter<UserEntity> {
    private final LayoutInflater inflater;

    public ContactAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        // Header rows show the group's index letter in tv_title.
        return new TextVH(inflater.inflate(R.layout.item_city_title, parent, false), R.id.tv_title);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        // City rows show the name in tv_name.
        return new TextVH(inflater.inflate(R.layout.item_city_content, parent, false), R.id.tv_name);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        ((TextVH) holder).tv.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, UserEntity entity) {
        ((TextVH) holder).tv.setText(entity.getNick());
    }

    /**
     * Looks up its TextView once, by the id passed in, so binding only sets text.
     */
    private static class TextVH extends RecyclerView.ViewHolder {
        final TextView tv;

        TextVH(View itemView, int id) {
            super(itemView);
            tv = itemView.findViewById(id);
        }
    }
}
