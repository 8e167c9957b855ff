/*
 * Provides RecyclerView pieces: a new adapter for the app list and one for event debugging, plus
 * grid and linear layout managers set to prefetch items. Every method creates a new object per
 * call. The factories in this package call these methods and add the null check on their results.
 */
package com.daltanor.cortex.di.modules;

import android.content.Context;

import com.daltanor.cortex.R;
import com.daltanor.cortex.ui.eventdebug.EventDebugAdapter;
import com.daltanor.cortex.ui.library.applist.AppListAdapter;
import com.daltanor.cortex.widget.WrapGridLayoutManager;
import com.daltanor.cortex.widget.WrapLinearLayoutManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RecyclerViewModule {
    private static final int LIST_PREFETCH_SIZE = 3;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public final AppListAdapter providesAppListAdapter() {
        return new AppListAdapter();
    }

    public final EventDebugAdapter providesEventDebugAdapter() {
        return new EventDebugAdapter();
    }

    public final WrapGridLayoutManager providesGridLayoutManager(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The span count is read from the game_list_grid_row_span integer resource, so it can vary
        // with resource configuration such as screen size. Reading it is why a Context is
        // required.
        WrapGridLayoutManager wrapGridLayoutManager = new WrapGridLayoutManager(context, context.getResources().getInteger(R.integer.game_list_grid_row_span));
        // Asks the layout manager to prefetch 3 items when this list is nested inside another
        // scrolling list.
        wrapGridLayoutManager.setInitialPrefetchItemCount(3);
        return wrapGridLayoutManager;
    }

    public final WrapLinearLayoutManager providesLinearLayoutManager(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        WrapLinearLayoutManager wrapLinearLayoutManager = new WrapLinearLayoutManager(context);
        // Prefetch is switched on explicitly here, while the grid manager keeps its default
        // setting.
        wrapLinearLayoutManager.setItemPrefetchEnabled(true);
        wrapLinearLayoutManager.setInitialPrefetchItemCount(3);
        return wrapLinearLayoutManager;
    }
}
