package com.ralvovio.common.widget.plus;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Reserves room for a PlusRecyclerDecorationView: the first row (start aligned) or the last row
 * gets an extra offset of the decoration's height in a vertical list, or its width in a horizontal
 * one, on the edge the decoration covers.
 */
public class DecorationHelper extends RecyclerView.ItemDecoration {

    private final RecyclerView.LayoutManager layoutManager;
    private boolean startAligned = true;
    private int width, height;

    public DecorationHelper(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public DecorationHelper setStartAligned(boolean startAligned) {
        this.startAligned = startAligned;
        return this;
    }

    public DecorationHelper setWidth(int width) {
        this.width = width;
        return this;
    }

    public DecorationHelper setHeight(int height) {
        this.height = height;
        return this;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        if (position == RecyclerView.NO_POSITION || count == 0) return;
        int span = 1;
        boolean vertical = true, reverse = false;
        if (layoutManager instanceof GridLayoutManager) {
            span = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            span = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            vertical = ((StaggeredGridLayoutManager) layoutManager).getOrientation() == RecyclerView.VERTICAL;
            reverse = ((StaggeredGridLayoutManager) layoutManager).getReverseLayout();
        }
        if (layoutManager instanceof LinearLayoutManager) {
            vertical = ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.VERTICAL;
            reverse = ((LinearLayoutManager) layoutManager).getReverseLayout();
        }
        // The first row holds positions below span, the last row those from the last full row on.
        boolean inRow = startAligned ? position < span : position >= count - ((count - 1) % span + 1);
        if (!inRow) return;
        int size = vertical ? height : width;
        // The leading edge of the list is the top (left), or the bottom (right) when reversed.
        boolean leading = startAligned != reverse;
        if (vertical) {
            if (leading) outRect.top += size;
            else outRect.bottom += size;
        } else {
            if (leading) outRect.left += size;
            else outRect.right += size;
        }
    }
}
