/*
 * Sets spacing for each row of the library RecyclerView by adapter position. Slots 0 and 2 get no
 * offsets, slot 3 gets header padding, and each position after 3 is a cell of a game grid. The
 * constructor reads the base spacing, its doubled form and the column count from resources once.
 * On every layout pass, getItemOffsets picks a helper by position.
 */
package com.daltanor.cortex.ui.library;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daltanor.cortex.R;
import com.daltanor.cortex.extensions.ResourcesKt;
import com.daltanor.cortex.utils.UIUtilsKt;

public class LibraryItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Grid cells start right after the games header slot, so changing its value shifts every
     * game's grid index.
     */
    private static final int GAMES_HEADER_POSITION = 3;
    private static final int CONTROL_PANEL_POSITION = 2;
    private static final int POSTERS_POSITION = 0;

    private int mGridSpacingPx;
    /**
     * Column count; it must be positive, because the column math divides by it and takes the
     * remainder by it.
     */
    private int mGridSize;
    private int mGridSpacing2xPx;

    private Resources mResources;

    public LibraryItemDecoration(Context context) {
        mGridSpacingPx = (int) ResourcesKt.resToPx(context.getResources(), R.dimen.game_list_margin_start_end);
        mGridSpacing2xPx = (int) ResourcesKt.resToPx(context.getResources(), R.dimen.game_list_margin_start_end_2x);
        mGridSize = context.getResources().getInteger(R.integer.game_list_grid_row_span);
        mResources = context.getResources();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect,
                               @NonNull View view,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = params.getViewAdapterPosition();
        int itemCount = parent.getAdapter() != null
                ? parent.getAdapter().getItemCount()
                : 0;

        switch (position) {
            case POSTERS_POSITION:
                applyPostersOffsets();
                break;

            case CONTROL_PANEL_POSITION:
                applyControlPanelOffsets(outRect);
                break;

            case GAMES_HEADER_POSITION:
                applyGameHeaderOffsets(outRect);
                break;

            // Slot 1 and NO_POSITION (-1) also reach this branch. They give a negative grid index
            // and keep zero offsets.
            default:
                int gamePosition = position - (GAMES_HEADER_POSITION + 1);
                if (gamePosition < 0) {
                    break;
                }
                int gameItemCount = itemCount - (GAMES_HEADER_POSITION + 1);
                applyGameItemOffsets(outRect, gamePosition, gameItemCount);
                break;
        }
    }

    private void applyPostersOffsets() {
    }

    private void applyControlPanelOffsets(Rect outRect) {
    }

    private void applyGameHeaderOffsets(@NonNull Rect outRect) {
        UIUtilsKt.setStart(outRect, mResources, mGridSpacingPx);

        UIUtilsKt.setEnd(outRect, mResources, mGridSpacingPx);

        outRect.top = mGridSpacing2xPx;
    }

    private void applyGameItemOffsets(@NonNull Rect outRect,
                                      int position,
                                      int itemCount) {
        // Splits the spacing across columns so that the gaps between neighbours add up to one
        // spacing and both outer edges get a full one. With spacing 12 and 3 columns, columns 0, 1
        // and 2 get start/end of 12/4, 8/8 and 4/12.
        final int column = position % mGridSize;
        UIUtilsKt.setStart(outRect, mResources, mGridSpacingPx - column * mGridSpacingPx / mGridSize);
        UIUtilsKt.setEnd(outRect, mResources, (column + 1) * mGridSpacingPx / mGridSize);

        // Only the first grid row gets the doubled top. Lower rows are separated by the doubled
        // bottom of the row above.
        if (position < mGridSize) {
            outRect.top = mGridSpacing2xPx;
        }

        outRect.bottom = mGridSpacing2xPx;
    }

}
