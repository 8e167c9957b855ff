/*
 * RecyclerView adapter for the account screen, holding an ordered list of AccountItem rows. Rows
 * are added, found and removed by id or position, and each change notifies the view of exactly the
 * affected position. Spacer items become fixed-height blank rows. Every other item is bound as an
 * AccountItemSubtitle with a title, an optional subtitle, an elevation and a click listener, and
 * each bound item keeps a reference to its current holder.
 */
package com.tallavik.android.ui.activity.account;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.account.databinding.AccountItem;
import com.tallavik.android.ui.activity.account.databinding.AccountItemSpacer;
import com.tallavik.android.ui.activity.account.databinding.AccountItemSubtitle;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the account screen. Title and subtitle rows use the profile navigation subtitle layout,
 * spacers the spacer layout.
 */
public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.ItemHolder> {
    private static final int TYPE_SUBTITLE = 0;
    private static final int TYPE_SPACER = 1;

    private final List<AccountItem> mItems = new ArrayList<>();

    static class ItemHolder extends RecyclerView.ViewHolder {
        final View container;
        final TextView title;
        final TextView subtitle;
        final View icon;
        /**
         * The elevation from the inflated layout, kept so that rows without their own elevation
         * fall back to it.
         */
        final float containerElevation;

        ItemHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.profile_nav_item_container);
            title = itemView.findViewById(R.id.profile_nav_item_title);
            subtitle = itemView.findViewById(R.id.profile_nav_item_subtitle);
            icon = itemView.findViewById(R.id.profile_nav_item_icon);
            containerElevation = container != null ? container.getElevation() : 0f;
        }
    }

    /**
     * Adds an item at position, or at the end for -1. An id already in the list is refused.
     */
    public void addItem(AccountItem item, int position) {
        // Items with NO_ID are exempt from the duplicate check, so several of them may coexist.
        // Any other id already present throws IllegalArgumentException.
        if (item.getId() != AccountItem.NO_ID && getItemPositionById(item.getId()) != -1) {
            throw new IllegalArgumentException("Adding AccountItem failed - ID already in use.");
        }
        // Any out-of-range position, -1 included, is clamped to the end. For example, position 9
        // on a 3-item list inserts at 3.
        if (position < 0 || position > mItems.size()) {
            position = mItems.size();
        }
        mItems.add(position, item);
        notifyItemInserted(position);
    }

    public AccountItem getItemById(int id) {
        int position = getItemPositionById(id);
        // Returns null when no item has the id. Among several NO_ID items the first match wins.
        return position == -1 ? null : mItems.get(position);
    }

    public AccountItem getItemByPosition(int position) {
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    public int getItemPositionById(int id) {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    public void removeItem(int position) {
        // Out-of-range positions are ignored without throwing.
        if (position < 0 || position >= mItems.size()) {
            return;
        }
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only spacers get their own view type; all other items use the subtitle layout.
        return mItems.get(position) instanceof AccountItemSpacer ? TYPE_SPACER : TYPE_SUBTITLE;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_SPACER ? R.layout.cux_profile_nav_item_spacer : R.layout.cux_profile_nav_item_subtitle;
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        AccountItem item = mItems.get(position);
        // The item records the holder it is bound to, which changes as rows are recycled.
        item.viewHolder = holder;
        if (item instanceof AccountItemSpacer) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // The spacer height comes from the item and overrides the layout height. No other
            // field is bound for spacers.
            params.height = ((AccountItemSpacer) item).getHeight();
            holder.itemView.setLayoutParams(params);
            return;
        }
        // Every non-spacer item must be an AccountItemSubtitle, or this cast throws
        // ClassCastException.
        AccountItemSubtitle row = (AccountItemSubtitle) item;
        if (holder.icon != null) {
            // The icon is always hidden by this adapter.
            holder.icon.setVisibility(View.GONE);
        }
        if (holder.title != null) {
            holder.title.setText(row.getTitle());
        }
        if (holder.subtitle != null) {
            holder.subtitle.setText(row.getSubText());
            // The subtitle is shown only for non-null, non-empty text.
            holder.subtitle.setVisibility(row.getSubText() != null && row.getSubText().length() > 0 ? View.VISIBLE : View.GONE);
        }
        if (holder.container != null) {
            // An item elevation of -1 or below means the layout default captured in the holder is
            // used.
            holder.container.setElevation(row.getElevation() > -1f ? row.getElevation() : holder.containerElevation);
        }
        // A null listener from the item clears any listener left over from a recycled row.
        holder.itemView.setOnClickListener(row.getClickListener());
    }
}
