/*
 * Adds a third text, shown on the right, to a subtitle row; it is stored as a SpannableString, and
 * changing it rebinds the bound row.
 */
package com.tallavik.android.ui.activity.profilenav.databinding;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.View;

/**
 * A title and subtitle row with a value on the right.
 */
public class ProfileNavItemSubtitleRightText extends ProfileNavItemSubtitle {
    private SpannableString mRightText;

    public ProfileNavItemSubtitleRightText(CharSequence title, CharSequence subtitle, CharSequence rightText,
                                           Drawable icon, View.OnClickListener listener, int id) {
        super(title, subtitle, icon, listener, id);
        // Null stays null, so callers can leave out the right text.
        mRightText = rightText == null ? null : SpannableString.valueOf(rightText);
    }

    public SpannableString getRightText() {
        return mRightText;
    }

    public void setRightText(CharSequence rightText) {
        mRightText = rightText == null ? null : SpannableString.valueOf(rightText);
        refresh();
    }
}
