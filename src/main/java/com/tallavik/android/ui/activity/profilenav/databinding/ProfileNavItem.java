package com.tallavik.android.ui.activity.profilenav.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One row of the profile navigation list: a title, an optional icon and a click listener. The
 * adapter picks the row layout from the item's class and stores the bound holder in viewHolder.
 * An id of -1 means the row has none; other ids must be unique in the list.
 */
public class ProfileNavItem {
    public static final int NO_ID = -1;

    /**
     * The holder this item was last bound to, or null.
     */
    public RecyclerView.ViewHolder viewHolder;
    public boolean isIconVisible;
    public boolean isIconRound;

    protected int mId = NO_ID;
    protected SpannableString mTitle;
    protected Drawable mIconDrawable;
    protected View.OnClickListener mListener;
    /**
     * Elevation of the row; -1 leaves the layout's own.
     */
    protected float mElevation = -1f;

    public ProfileNavItem(CharSequence title, Drawable icon, View.OnClickListener listener) {
        mTitle = title == null ? null : SpannableString.valueOf(title);
        mIconDrawable = icon;
        isIconVisible = icon != null;
        mListener = listener;
    }

    public ProfileNavItem(CharSequence title, Drawable icon, View.OnClickListener listener, int id) {
        this(title, icon, listener);
        mId = id;
    }

    protected static SpannableString text(Context context, int res) {
        return res == 0 ? null : SpannableString.valueOf(context.getString(res));
    }

    protected static Drawable drawable(Context context, int res) {
        return res == 0 ? null : ContextCompat.getDrawable(context, res);
    }

    public int getId() {
        return mId;
    }

    public SpannableString getTitle() {
        return mTitle;
    }

    public void setTitle(CharSequence title) {
        mTitle = title == null ? null : SpannableString.valueOf(title);
        refresh();
    }

    public Drawable getIconDrawable() {
        return mIconDrawable;
    }

    public void setIconDrawable(Drawable icon) {
        mIconDrawable = icon;
        isIconVisible = icon != null;
        refresh();
    }

    public View.OnClickListener getListener() {
        return mListener;
    }

    public float getElevation() {
        return mElevation;
    }

    public void setElevation(float elevation) {
        mElevation = elevation;
        refresh();
    }

    /**
     * Rebinds the row this item is shown in, if any.
     */
    protected void refresh() {
        if (viewHolder != null && viewHolder.getBindingAdapter() != null && viewHolder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
            viewHolder.getBindingAdapter().notifyItemChanged(viewHolder.getBindingAdapterPosition());
        }
    }
}
