/*
 * Spaces a horizontal row of posters. The first item gets a doubled start margin, the last gets a
 * doubled end margin, and every other item gets a single end margin, so neighbours sit one spacing
 * apart. Both sizes are read from resources once, in the constructor.
 */
package com.daltanor.cortex.ui.library;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daltanor.cortex.R;
import com.daltanor.cortex.extensions.ResourcesKt;
import com.daltanor.cortex.utils.UIUtilsKt;

/**
 * Item decorator for recycler layout with poster items
 */
public class LibraryPosterItemDecoration extends RecyclerView.ItemDecoration {

    private int mGridSpacingPx;
    private int mGridSpacing2xPx;

    public LibraryPosterItemDecoration(@NonNull Context context) {
        mGridSpacingPx = (int) ResourcesKt.resToPx(context.getResources(),
                                                   R.dimen.game_list_margin_start_end);
        mGridSpacing2xPx = (int) ResourcesKt.resToPx(context.getResources(),
                                                     R.dimen.game_list_margin_start_end_2x);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect,
                               @NonNull View view,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Requires an adapter to be attached to the parent.
        int itemCount = parent.getAdapter().getItemCount();
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();

        if (position == 0) {
            UIUtilsKt.setStart(outRect, view.getResources(), mGridSpacing2xPx);
        }

        // The pre-decrement turns the count into the last index; for example, 5 items give 4. A
        // single item gets both a doubled start and a doubled end.
        if (position == --itemCount) {
            UIUtilsKt.setEnd(outRect, view.getResources(), mGridSpacing2xPx);
        } else {
            UIUtilsKt.setEnd(outRect, view.getResources(), mGridSpacingPx);
        }
    }
}
