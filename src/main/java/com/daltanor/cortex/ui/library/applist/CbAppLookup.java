/*
 * Lazy initializer for a row's checkbox. It finds the view on first use and makes it
 * non-clickable, so a tap on the checkbox itself does not toggle it; the icon click toggles it
 * instead.
 */
package com.daltanor.cortex.ui.library.applist;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.daltanor.cortex.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CbAppLookup extends Lambda<AppCompatCheckBox> implements Function0<AppCompatCheckBox> {
    final AppListAdapter.AppListViewHolder viewHolder;

    @Override
    public final AppCompatCheckBox invoke() {
        AppCompatCheckBox checkBox = (AppCompatCheckBox) viewHolder.itemView.findViewById(R.id.cb_app_list_select_status);
        checkBox.setClickable(false);

        return checkBox;
    }

    CbAppLookup(AppListAdapter.AppListViewHolder holder) {
        super(0);
        this.viewHolder = holder;
    }
}
