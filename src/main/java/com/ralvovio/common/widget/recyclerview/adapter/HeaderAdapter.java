package com.ralvovio.common.widget.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * An adapter whose first row is a header when hasHeader() is true. The header is bound with
 * position 0 and a null item; data rows are bound with their index in getItems().
 */
public abstract class HeaderAdapter<T> extends AdapterPlus<T> {

    private static final int TYPE_HEADER = Integer.MIN_VALUE;

    public HeaderAdapter(Context context) {
        super(context);
    }

    public abstract BaseViewHolder<T> createHeaderViewHolder(ViewGroup parent, LayoutInflater inflater);

    public abstract BaseViewHolder<T> createItemViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater);

    public boolean hasHeader() {
        return false;
    }

    /**
     * View type of the data row at this index in getItems().
     */
    protected int getItemType(int position) {
        return 0;
    }

    public int getDataItemCount() {
        return getItems().size();
    }

    public void notifyHeaderChanged() {
        if (hasHeader()) notifyItemChanged(0);
    }

    private int headerCount() {
        return hasHeader() ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_HEADER : getItemType(position - headerCount());
    }

    @Override
    public BaseViewHolder<T> createViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return viewType == TYPE_HEADER ? createHeaderViewHolder(parent, inflater) : createItemViewHolder(parent, viewType, inflater);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<T> holder, int position) {
        if (position < headerCount()) {
            holder.item = null;
            holder.bind(0, null);
        } else {
            super.onBindViewHolder(holder, position - headerCount());
        }
    }

    @Override
    public int getItemCount() {
        return getDataItemCount() + headerCount();
    }
}
