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

    public enum Orientation {Vertical, Horizontal}

    private final int side, top, between;
    private final Orientation orientation;

    public SpacingItemDecoration(int side, Orientation orientation, int top, int between) {
        this.side = side;
        this.orientation = orientation;
        this.top = top;
        this.between = between;
    }

    public SpacingItemDecoration(int side, int top, int between) {
        this(side, Orientation.Vertical, top, between);
    }

    public SpacingItemDecoration(int space) {
        this(space, space, space);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        boolean first = parent.getChildAdapterPosition(view) == 0;
        if (orientation == Orientation.Vertical) {
            outRect.set(side, first ? top : 0, side, between);
        } else {
            outRect.set(first ? top : 0, side, between, side);
        }
    }
}
