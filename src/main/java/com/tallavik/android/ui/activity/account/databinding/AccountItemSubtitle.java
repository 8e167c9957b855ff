package com.tallavik.android.ui.activity.account.databinding;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;

/**
 * A row with a title and a value or explanation below it.
 */
public class AccountItemSubtitle extends AccountItem {
    public AccountItemSubtitle(Context context, int titleRes, int subtitleRes, int id, View.OnClickListener listener) {
        super(context, titleRes, id, listener);
        mSubText = subtitleRes == 0 ? null : SpannableString.valueOf(context.getString(subtitleRes));
    }
}
