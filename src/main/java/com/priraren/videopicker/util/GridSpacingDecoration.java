/*
 * Sets per-item offsets for an evenly spaced grid, taking each item's column from its adapter
 * position modulo the span count.
 */
package com.priraren.videopicker.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With span count 2, spacing 20 and edges on, column 0 gets left 20 and right 10, and
        // column 1 gets left 10 and right 20, so every gap, at the edge or between columns, is 20.
        int column = position % spanCount;
        int nextColumn;
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            nextColumn = column + 1;
            outRect.right = nextColumn * spacing / spanCount;
            // Only the first row gets top spacing; every item gets bottom spacing, which spaces
            // the rows apart.
            if (position < spanCount) {
                outRect.top = spacing;
            }

            outRect.bottom = spacing;
        } else {
            // Without edges the same split leaves the outer sides at 0: column 0 gets right 10,
            // and column 1 gets left 10.
            outRect.left = column * spacing / spanCount;
            nextColumn = column + 1;
            outRect.right = spacing - nextColumn * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }

    }
}
