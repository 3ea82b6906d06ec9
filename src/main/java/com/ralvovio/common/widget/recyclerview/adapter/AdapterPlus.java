package com.ralvovio.common.widget.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter over its own item list. Subclasses create the holders; the holders bind the rows.
 * Every change to the list notifies the RecyclerView.
 */
public abstract class AdapterPlus<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    protected final Context context;
    private final List<T> items = new ArrayList<>();

    public AdapterPlus(Context context) {
        this.context = context;
    }

    public abstract BaseViewHolder<T> createViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater);

    @NonNull
    @Override
    public BaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType, LayoutInflater.from(context));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<T> holder, int position) {
        holder.item = items.get(position);
        holder.bind(position, holder.item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected View inflate(@LayoutRes int layout, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layout, parent, false);
    }

    /**
     * The adapter's own list, not a copy: a change made to it shows after the next notify.
     */
    public List<T> getItems() {
        return items;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends the items; null adds nothing.
     *
     * @param hasMore whether more pages follow; the list is shown the same either way
     */
    public void addItems(Collection<? extends T> list, boolean hasMore) {
        if (list != null) items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces the items with the list; null leaves the list empty.
     */
    public void setItems(Collection<? extends T> list, boolean hasMore) {
        items.clear();
        addItems(list, hasMore);
    }

    public void setItems(Collection<? extends T> list) {
        setItems(list, false);
    }

    public void addItem(int index, T item) {
        items.add(index, item);
        notifyDataSetChanged();
    }

    /**
     * Rebinds the row at this adapter position.
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }
}
