/*
 * Holds the data behind one row of the account list: an id fixed at construction, title and
 * second-line text as SpannableString, a click listener and an elevation. Setters that change what
 * the row shows call refresh. refresh asks the adapter reached through the public viewHolder field
 * to rebind that one position. While viewHolder is null, a change is stored without a redraw.
 */
package com.tallavik.android.ui.activity.account.databinding;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One row of the account screen. Rows with id -1 have no id; other ids are unique in the list.
 */
public abstract class AccountItem {
    public static final int NO_ID = -1;

    public RecyclerView.ViewHolder viewHolder;

    protected final int mId;
    protected SpannableString mTitle;
    protected SpannableString mSubText;
    protected View.OnClickListener mClickListener;
    /**
     * -1 marks an elevation that was never set; setElevation stores any value as given.
     */
    protected float mElevation = -1f;

    protected AccountItem(Context context, int titleRes, int id, View.OnClickListener listener) {
        // A titleRes of 0 means no title and leaves mTitle null, so getString is never called with
        // 0.
        mTitle = titleRes == 0 ? null : SpannableString.valueOf(context.getString(titleRes));
        mId = id;
        mClickListener = listener;
    }

    public int getId() {
        return mId;
    }

    public SpannableString getTitle() {
        return mTitle;
    }

    public SpannableString getSubText() {
        return mSubText;
    }

    /**
     * Text of the row's second line.
     */
    public void setSubText(SpannableString subText) {
        mSubText = subText;
        refresh();
    }

    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    public float getElevation() {
        return mElevation;
    }

    public void setElevation(float elevation) {
        mElevation = elevation;
        refresh();
    }

    protected void refresh() {
        // Each check guards notifyItemChanged: no holder yet, a holder with no adapter, or a
        // position of NO_POSITION skips the rebind.
        if (viewHolder != null && viewHolder.getBindingAdapter() != null
                && viewHolder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
            viewHolder.getBindingAdapter().notifyItemChanged(viewHolder.getBindingAdapterPosition());
        }
    }
}
