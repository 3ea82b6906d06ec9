package com.ralvovio.common.widget.recyclerview.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A holder that keeps the item it is bound to, so listeners set once read the current item.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    T item;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Binds the row. The item is null for a header row.
     */
    public abstract void bind(int position, T item);

    public T getItem() {
        return item;
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
