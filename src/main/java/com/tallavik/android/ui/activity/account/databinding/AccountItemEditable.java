package com.tallavik.android.ui.activity.account.databinding;

import android.content.Context;
import android.view.View;

/**
 * A profile field the user can change; the screen's editor hands the new value (a String, a Date
 * or a Gender) to the listener.
 */
public class AccountItemEditable extends AccountItemSubtitle {

    public interface OnEditListener {
        void onEditSave(Object value);
    }

    private final OnEditListener mListener;

    public AccountItemEditable(Context context, int titleRes, int id, View.OnClickListener onClick, OnEditListener listener) {
        super(context, titleRes, 0, id, onClick);
        mListener = listener;
    }

    public OnEditListener getListener() {
        return mListener;
    }
}
