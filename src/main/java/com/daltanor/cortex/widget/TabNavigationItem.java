/*
 * A tab-bar entry view that inflates its own layout into itself at construction and exposes the
 * inflated icon, title, badge and checkable container through getters. Each getter looks its child
 * up by id on first use and caches it. A MenuItem rides along as a keyed view tag, and a
 * checked-change listener is kept in a field for callers to set and read.
 */
package com.daltanor.cortex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltanor.cortex.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TabNavigationItem extends FrameLayout {

    /**
     * Each delegate runs its lookup at most once, on the first getter call, so children are
     * searched for only after the constructor has inflated the layout.
     */
    private final Lazy badge$delegate = LazyKt.lazy(new BadgeLookup(this));
    private final Lazy container$delegate = LazyKt.lazy(new ContainerLookup(this));
    private final Lazy ivIcon$delegate = LazyKt.lazy(new IvIconLookup(this));
    private OnCheckedChangeListener onCheckedChangeListener;
    private final Lazy tvTitle$delegate = LazyKt.lazy(new TvTitleLookup(this));

    public interface OnCheckedChangeListener {
        void onCheckedChanged(TabNavigationItem item, boolean isChecked);
    }

    public TabNavigationItem(@NotNull Context context) {
        // Mask 6 sets bits 2 and 4, so the attribute set falls back to null and defStyleAttr to 0.
        this(context, null, 0, 6, null);
    }

    public TabNavigationItem(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        // Mask 4 sets only bit 4: the given attribute set is kept and defStyleAttr becomes 0.
        this(context, attributeSet, 0, 4, null);
    }

    // Default-arguments constructor: bits in the mask mark which trailing arguments take their defaults
    public TabNavigationItem(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public TabNavigationItem(@NotNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        // Inflates with this view as parent and attaches the result, which is what the lazy
        // lookups below search inside.
        FrameLayout.inflate(context, R.layout.view_tab_navigation_item, this);
    }

    public final TabBadgeView getBadge() {
        return (TabBadgeView) this.badge$delegate.getValue();
    }

    public final CheckableFrameLayout getContainer() {
        return (CheckableFrameLayout) this.container$delegate.getValue();
    }

    /**
     * The checked state lives on the container child, so checking this item means checking that
     * container.
     */
    public final Checkable getCheckable() {
        return getContainer();
    }

    public final CortexImageView getIvIcon() {
        return (CortexImageView) this.ivIcon$delegate.getValue();
    }

    public final MenuItem getMenuItem() {
        // Returns null when no tag was stored under this key or when the tag holds something other
        // than a MenuItem.
        Object tag = getTag(R.id.obj);
        return (MenuItem) (tag instanceof MenuItem ? tag : null);
    }

    public final OnCheckedChangeListener getOnCheckedChangeListener() {
        return this.onCheckedChangeListener;
    }

    public final TextView getTvTitle() {
        return (TextView) this.tvTitle$delegate.getValue();
    }

    public final void setMenuItem(@Nullable MenuItem menuItem) {
        // Passing null clears the tag, after which getMenuItem returns null.
        setTag(R.id.obj, menuItem);
    }

    public final void setOnCheckedChangeListener(@Nullable OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * Resolves the icon child for the lazy delegate; the title, container and badge lookups below
     * follow the same pattern with their own ids and types.
     */
    private static final class IvIconLookup extends Lambda<CortexImageView> implements Function0<CortexImageView> {
        final TabNavigationItem this$0;

        IvIconLookup(TabNavigationItem tabNavigationItem) {
            super(0);
            this.this$0 = tabNavigationItem;
        }

        @Override
        @NotNull
        public final CortexImageView invoke() {
            View findViewById = this.this$0.findViewById(R.id.tab_nav_item_iv_icon);
            // If the inflated layout has no view with this id, the not-null check throws; a view
            // of another type fails the cast on the next line instead.
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.tab_nav_item_iv_icon)");
            return (CortexImageView) findViewById;
        }
    }

    private static final class TvTitleLookup extends Lambda<TextView> implements Function0<TextView> {
        final TabNavigationItem this$0;

        TvTitleLookup(TabNavigationItem tabNavigationItem) {
            super(0);
            this.this$0 = tabNavigationItem;
        }

        @Override
        @NotNull
        public final TextView invoke() {
            View findViewById = this.this$0.findViewById(R.id.tab_nav_item_tv_title);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.tab_nav_item_tv_title)");
            return (TextView) findViewById;
        }
    }

    private static final class ContainerLookup extends Lambda<CheckableFrameLayout> implements Function0<CheckableFrameLayout> {
        final TabNavigationItem this$0;

        ContainerLookup(TabNavigationItem tabNavigationItem) {
            super(0);
            this.this$0 = tabNavigationItem;
        }

        @Override
        @NotNull
        public final CheckableFrameLayout invoke() {
            View findViewById = this.this$0.findViewById(R.id.tab_nav_item_container);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.tab_nav_item_container)");
            return (CheckableFrameLayout) findViewById;
        }
    }

    private static final class BadgeLookup extends Lambda<TabBadgeView> implements Function0<TabBadgeView> {
        final TabNavigationItem this$0;

        BadgeLookup(TabNavigationItem tabNavigationItem) {
            super(0);
            this.this$0 = tabNavigationItem;
        }

        @Override
        @NotNull
        public final TabBadgeView invoke() {
            // The badge is found under an indicator id rather than a badge-named one, so a layout
            // change must keep this id.
            View findViewById = this.this$0.findViewById(R.id.view_tab_indicator);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.view_tab_indicator)");
            return (TabBadgeView) findViewById;
        }
    }
}
