/*
 * Adds a second text line to a navigation row, built from string resources or from given text;
 * setSubText replaces it and asks the bound adapter to rebind the row.
 */
package com.tallavik.android.ui.activity.profilenav.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.View;

/**
 * A row with a title and a second line below it.
 */
public class ProfileNavItemSubtitle extends ProfileNavItem {
    protected SpannableString mSubtitle;

    public ProfileNavItemSubtitle(Context context, int titleRes, int iconRes, int subtitleRes,
                                  View.OnClickListener listener, int id) {
        super(text(context, titleRes), drawable(context, iconRes), listener, id);
        // A subtitleRes of 0 leaves the subtitle null through text().
        mSubtitle = text(context, subtitleRes);
    }

    public ProfileNavItemSubtitle(CharSequence title, CharSequence subtitle, Drawable icon,
                                  View.OnClickListener listener, int id) {
        super(title, icon, listener, id);
        mSubtitle = subtitle == null ? null : SpannableString.valueOf(subtitle);
    }

    public SpannableString getSubtitle() {
        return mSubtitle;
    }

    public void setSubText(CharSequence subtitle) {
        mSubtitle = subtitle == null ? null : SpannableString.valueOf(subtitle);
        refresh();
    }

    public boolean isSubtitleVisible() {
        // An empty string counts as hidden just like null, e.g. setSubText("") makes this false.
        return mSubtitle != null && mSubtitle.length() > 0;
    }
}
