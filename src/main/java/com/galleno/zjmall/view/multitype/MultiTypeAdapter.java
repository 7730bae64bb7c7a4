/*
 * Shows a list of plain objects in a RecyclerView, each row drawn by the binder registered for its
 * class. Each registration appends one entry to each of three parallel lists, so one index names a
 * class, its binder and its linker together. getItemViewType scans those lists in registration
 * order and returns the chosen index as the view type. onCreateViewHolder and onBindViewHolder
 * then look the binder up by that index. Registrations only append, so indexes already handed out
 * stay valid.
 */
package com.galleno.zjmall.view.multitype;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A RecyclerView adapter whose rows are plain objects; each class (or, through a
 * {@link ClassLinker}, each item of a class) is shown by its own {@link ItemViewBinder}.
 * The view type of a row is the index of its binder.
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty list so getItemCount returns 0 before setItems is called.
     */
    private List<?> items = Collections.emptyList();
    /**
     * classes, binders and linkers always grow together, so entry i of each belongs to the same
     * registration.
     */
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<ItemViewBinder<?, ?>> binders = new ArrayList<>();
    private final List<ClassLinker<?>> linkers = new ArrayList<>();

    public <T> void register(@NonNull Class<? extends T> clazz, @NonNull ItemViewBinder<T, ?> binder) {
        classes.add(clazz);
        binders.add(binder);
        // A null linker keeps the lists aligned and marks a plain one-class-one-binder entry.
        linkers.add(null);
        // This is what getAdapter returns.
        binder.adapter = this;
    }

    /**
     * Nothing is registered here; the entries are added only when the flow's withClassLinker runs.
     */
    public <T> OneToManyFlow<T> register(@NonNull Class<? extends T> clazz) {
        return new OneToManyFlow<>(this, clazz);
    }

    <T> void registerLinked(Class<? extends T> clazz, ItemViewBinder<T, ?>[] linked, ClassLinker<T> linker) {
        // Each binder gets its own index, but all of them share one linker instance.
        // getItemViewType uses that shared instance to find the group.
        for (ItemViewBinder<T, ?> binder : linked) {
            classes.add(clazz);
            binders.add(binder);
            linkers.add(linker);
            binder.adapter = this;
        }
    }

    /** Keeps the given list itself: later changes to it show after a notify call. */
    public void setItems(@NonNull List<?> items) {
        this.items = items;
    }

    public List<?> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // The first class that accepts the item wins. Example: if Object is registered before
        // String, a String item gets index 0 and the String binder is never used.
        for (int i = 0; i < classes.size(); i++) {
            if (!classes.get(i).isInstance(item)) {
                continue;
            }
            ClassLinker<Object> linker = (ClassLinker<Object>) linkers.get(i);
            if (linker == null) {
                return i;
            }
            Class<?> binderClass = linker.index(position, item);
            // A linked group is appended as one contiguous run, so the search starts at its first
            // entry. Both the same linker instance and the exact binder class must match; a
            // subclass of the returned class does not count.
            for (int j = i; j < classes.size(); j++) {
                if (linkers.get(j) == linker && binders.get(j).getClass() == binderClass) {
                    return j;
                }
            }
            // The linker named a binder class that is not in its own group.
            throw new IllegalStateException("No binder of " + binderClass + " for " + item.getClass().getName());
        }
        throw new IllegalStateException("No binder registered for " + item.getClass().getName());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the binder index from getItemViewType.
        return binders.get(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's own view type is the index it was created with, so the binder that built it
        // also binds it.
        ItemViewBinder<Object, RecyclerView.ViewHolder> binder =
                (ItemViewBinder<Object, RecyclerView.ViewHolder>) binders.get(holder.getItemViewType());
        binder.onBindViewHolder(holder, items.get(position));
    }
}
