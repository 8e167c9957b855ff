/*
 * Row that only takes up vertical space: its height is resolved once to pixels in the constructor
 * and applied to the bound row by setUi.
 */
package com.tallavik.android.ui.activity.profilenav.databinding;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Empty space between rows, as high as the given dimension.
 */
public class ProfileNavItemSpacer extends ProfileNavItem {
    private final int mHeight;

    public ProfileNavItemSpacer(Context context, int heightDimenRes) {
        super(null, null, null);
        // A resource id of 0 gives a height of 0 without a resource lookup.
        mHeight = heightDimenRes == 0 ? 0 : context.getResources().getDimensionPixelSize(heightDimenRes);
    }

    /**
     * Gives the bound row the spacer's height.
     */
    public void setUi() {
        if (viewHolder == null) {
            return;
        }
        View root = viewHolder.itemView;
        ViewGroup.LayoutParams params = root.getLayoutParams();
        if (params != null) {
            params.height = mHeight;
            root.setLayoutParams(params);
        } else {
            // Without layout params only a minimum height can be set, so the row may still grow
            // taller.
            root.setMinimumHeight(mHeight);
        }
    }
}
