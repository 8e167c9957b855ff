/*
 * Lazy initializer for the row's subtitle TextView, which bindView fills with the category title.
 * It finds the view inside the holder's item view on first use and throws if the view is absent.
 */
package com.daltanor.cortex.ui.library.applist;

import android.view.View;
import android.widget.TextView;

import com.daltanor.cortex.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class TvAppCategoryNameLookup extends Lambda<TextView> implements Function0<TextView> {
    final AppListAdapter.AppListViewHolder viewHolder;

    @Override
    public final TextView invoke() {
        View view = viewHolder.itemView.findViewById(R.id.tv_app_list_sub_title);
        Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tv_app_list_sub_title)");

        return (TextView) view;
    }

    TvAppCategoryNameLookup(AppListAdapter.AppListViewHolder holder) {
        super(0);
        this.viewHolder = holder;
    }
}
