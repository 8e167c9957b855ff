/*
 * Lazy initializer for the row's title TextView, which bindView fills with the app label. The view
 * is found on first use, and a missing view throws.
 */
package com.daltanor.cortex.ui.library.applist;

import android.view.View;
import android.widget.TextView;

import com.daltanor.cortex.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class TvAppLabelLookup extends Lambda<TextView> implements Function0<TextView> {
    final AppListAdapter.AppListViewHolder viewHolder;

    @Override
    public final TextView invoke() {
        View view = viewHolder.itemView.findViewById(R.id.tv_app_list_title);
        Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tv_app_list_title)");

        return (TextView) view;
    }

    TvAppLabelLookup(AppListAdapter.AppListViewHolder holder) {
        super(0);
        this.viewHolder = holder;
    }
}
