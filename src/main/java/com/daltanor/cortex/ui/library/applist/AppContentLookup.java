/*
 * Lazy initializer for the app row's content layout. On the first invoke it finds the content view
 * inside the holder's item view, throws if that view is missing, and casts it to ConstraintLayout.
 * super(0) marks it as a function of no arguments.
 */
package com.daltanor.cortex.ui.library.applist;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.daltanor.cortex.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AppContentLookup extends Lambda<ConstraintLayout> implements Function0<ConstraintLayout> {
    final AppListAdapter.AppListViewHolder viewHolder;

    @Override
    public final ConstraintLayout invoke() {
        View view = this.viewHolder.itemView.findViewById(R.id.app_item_content);
        Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.app_item_content)");

        return (ConstraintLayout) view;
    }

    AppContentLookup(AppListAdapter.AppListViewHolder holder) {
        super(0);
        this.viewHolder = holder;
    }
}
