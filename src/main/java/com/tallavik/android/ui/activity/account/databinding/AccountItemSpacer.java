package com.tallavik.android.ui.activity.account.databinding;

import android.content.Context;

/**
 * Empty space between rows, as high as the given dimension.
 */
public class AccountItemSpacer extends AccountItem {
    private final int mHeight;

    public AccountItemSpacer(Context context, int heightDimenRes) {
        super(context, 0, NO_ID, null);
        mHeight = heightDimenRes == 0 ? 0 : context.getResources().getDimensionPixelSize(heightDimenRes);
    }

    public int getHeight() {
        return mHeight;
    }
}
