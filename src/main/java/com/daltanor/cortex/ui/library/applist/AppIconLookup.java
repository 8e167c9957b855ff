/*
 * Lazy initializer for a row's icon view. On the first invoke it finds the icon inside the
 * holder's item view, throws if it is missing, and casts it to SquareAppIconView. super(0) marks
 * it as a function of no arguments.
 */
package com.daltanor.cortex.ui.library.applist;

import android.view.View;

import com.daltanor.cortex.R;
import com.daltanor.cortex.widget.SquareAppIconView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AppIconLookup extends Lambda<SquareAppIconView> implements Function0<SquareAppIconView> {
    final AppListAdapter.AppListViewHolder viewHolder;

    @Override
    public final SquareAppIconView invoke() {
        View view = this.viewHolder.itemView.findViewById(R.id.siv_app_list_icon);
        Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.siv_app_list_icon)");

        return (SquareAppIconView) view;
    }

    AppIconLookup(AppListAdapter.AppListViewHolder holder) {
        super(0);
        this.viewHolder = holder;
    }
}
