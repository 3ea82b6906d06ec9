package com.ralvovio.demo;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing around list rows: {@code side} on both edges across the list, {@code top} before the
 * first row and {@code between} after every row.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    /** The lists are vertical: the one orientation that callers name. */
    public enum Orientation {Vertical}

    private final int side, top, between;

    public SpacingItemDecoration(int side, Orientation orientation, int top, int between) {
        this(side, top, between);
    }

    public SpacingItemDecoration(int side, int top, int between) {
        this.side = side;
        this.top = top;
        this.between = between;
    }

    public SpacingItemDecoration(int space) {
        this(space, space, space);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        boolean first = parent.getChildAdapterPosition(view) == 0;
        outRect.set(side, first ? top : 0, side, between);
    }
}
