/*
 * Shows a checklist of catalog categories in a RecyclerView and reports each toggle to one
 * optional Listener. The owner supplies a list of SelectableCategoryFilterItem through
 * setCategoryFilterItems, which redraws every row. onCreateViewHolder inflates one row layout per
 * holder with a lazily created LayoutInflater, and onBindViewHolder hands the item at a position
 * to that holder. Tapping the checkbox or its row first calls the listener with the flipped
 * selection and then flips the item's own selected flag, so the list objects the owner passed in
 * are changed in place.
 */
package com.daltanor.cortex.ui.silvercatalogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltanor.cortex.R;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SilverCatalogsCategoryFilterAdapter
extends RecyclerView.Adapter<SilverCatalogsCategoryFilterAdapter.FilterCategoryViewHolder> {
    /**
     * Used both to build the inflater and to turn category types into display text in each row.
     */
    private final Context context;
    /**
     * Kotlin Lazy holding the LayoutInflater: it is created on the first getLayoutInflater call
     * and then reused for every view holder.
     */
    private final Lazy layoutInflater$delegate;
    /**
     * May be null; clicks still toggle the items then, but nothing is notified.
     */
    private Listener listener;
    /**
     * Starts as an empty list, so getItemCount is zero until items are set. The list is kept as
     * given, and row clicks flip the selected flag on these same objects.
     */
    private List<SelectableCategoryFilterItem> categoryFilterItems;

    public SilverCatalogsCategoryFilterAdapter(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        this.categoryFilterItems = CollectionsKt.emptyList();
        this.layoutInflater$delegate = LazyKt.lazy(new Function0<LayoutInflater>() {
            @Override
            public final LayoutInflater invoke() {
                return LayoutInflater.from(SilverCatalogsCategoryFilterAdapter.this.getContext());
            }
        });
    }

    public final Context getContext() {
        return this.context;
    }

    public final List<SelectableCategoryFilterItem> getCategoryFilterItems() {
        return this.categoryFilterItems;
    }

    /**
     * Replaces the whole list and calls notifyDataSetChanged, so every visible row is rebound; a
     * null value is rejected by the check, so an empty list is the way to clear it.
     */
    public final void setCategoryFilterItems(List<SelectableCategoryFilterItem> value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.categoryFilterItems = value;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.categoryFilterItems.size();
    }

    public final Listener getListener() {
        return this.listener;
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(FilterCategoryViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // Position indexes straight into categoryFilterItems, within the bound that getItemCount
        // reports.
        holder.bindView(this.categoryFilterItems.get(position), position);
    }

    @Override
    public FilterCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // viewType is ignored, because every row uses the same checkbox layout.
        return new FilterCategoryItemViewHolder(this.getLayoutInflater(), parent);
    }

    private final LayoutInflater getLayoutInflater() {
        return (LayoutInflater) this.layoutInflater$delegate.getValue();
    }

    /**
     * Base holder type the adapter is declared over; a subclass decides how an item and its
     * position are shown.
     */
    public static abstract class FilterCategoryViewHolder
    extends RecyclerView.ViewHolder {
        public abstract void bindView(SelectableCategoryFilterItem item, int position);

        public FilterCategoryViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");
        }
    }

    /**
     * Inner rather than static so its click handlers can reach the adapter's listener and context.
     * Each of its three child views is looked up by id on first use and then cached for the life
     * of the holder.
     */
    public final class FilterCategoryItemViewHolder
    extends FilterCategoryViewHolder {
        private final Lazy checkCategory$delegate;
        private final Lazy layoutContent$delegate;
        private final Lazy tvCategoryName$delegate;

        public FilterCategoryItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false because RecyclerView attaches the row itself; parent is still
            // passed so the row's layout params are resolved against it.
            super(inflater.inflate(R.layout.adapter_silver_catalog_filter_category, parent, false));
            Intrinsics.checkParameterIsNotNull(inflater, "inflater");
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            this.tvCategoryName$delegate = LazyKt.lazy(new Function0<TextView>() {
                @Override
                public final TextView invoke() {
                    return (TextView) FilterCategoryItemViewHolder.this.itemView.findViewById(R.id.tv_silver_catalog_filter_category_adapter);
                }
            });
            this.checkCategory$delegate = LazyKt.lazy(new Function0<CheckBox>() {
                @Override
                public final CheckBox invoke() {
                    View view = FilterCategoryItemViewHolder.this.itemView.findViewById(R.id.check_silver_catalog_filter_category);
                    Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.\u2026_catalog_filter_category)");
                    return (CheckBox) view;
                }
            });
            this.layoutContent$delegate = LazyKt.lazy(new Function0<RelativeLayout>() {
                @Override
                public final RelativeLayout invoke() {
                    View view = FilterCategoryItemViewHolder.this.itemView.findViewById(R.id.layout_catalog_filter_category_content);
                    Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.\u2026_filter_category_content)");
                    return (RelativeLayout) view;
                }
            });
        }

        private final TextView getTvCategoryName() {
            return (TextView) this.tvCategoryName$delegate.getValue();
        }

        final CheckBox getCheckCategory() {
            return (CheckBox) this.checkCategory$delegate.getValue();
        }

        private final RelativeLayout getLayoutContent() {
            return (RelativeLayout) this.layoutContent$delegate.getValue();
        }

        @Override
        public void bindView(final SelectableCategoryFilterItem selectableCategoryType, int position) {
            Intrinsics.checkParameterIsNotNull(selectableCategoryType, "selectableCategoryType");
            this.getTvCategoryName().setText(CategoryTypeKt.getDisplayString(selectableCategoryType.getCategoryType(), SilverCatalogsCategoryFilterAdapter.this.getContext()));
            // setChecked does not fire the click listener, so syncing a recycled row from its
            // model reports nothing.
            this.getCheckCategory().setChecked(selectableCategoryType.isSelected());
            this.getCheckCategory().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Example: tapping an item whose selected is false passes (its category, true)
                    // to the listener, and only afterwards does the item become selected, so a
                    // listener that reads the item during the call still sees the old value.
                    Listener listener = SilverCatalogsCategoryFilterAdapter.this.getListener();
                    if (listener != null) {
                        listener.onSelectCategoryType(selectableCategoryType.getCategoryType(), selectableCategoryType.isSelected() ^ true);
                    }
                    selectableCategoryType.setSelected(selectableCategoryType.isSelected() ^ true);
                }
            });
            // A tap anywhere on the row acts like a tap on the checkbox.
            this.getLayoutContent().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // performClick toggles the checkbox's checked state and runs the checkbox
                    // handler above, so both kinds of tap share one path.
                    FilterCategoryItemViewHolder.this.getCheckCategory().performClick();
                }
            });
        }
    }

    /**
     * Receives the category and the value its item is about to take after a toggle.
     */
    public static interface Listener {
        public void onSelectCategoryType(CategoryType categoryType, boolean selected);
    }

}
