/*
 * Lists every SilverCatalogSort constant as a tappable title, coloured with the primary colour
 * when selected and white otherwise. The selection lives only in selectedSilverCatalogSort on the
 * adapter. Each holder compares its sort with that field on bind. On a tap, the holder either
 * selects its sort or clears the selection if that sort was already selected. Every change goes
 * through setSelectedSilverCatalogSort, which rebinds all rows so the old and new titles recolour,
 * and then the Listener is told the new sort or null.
 */
package com.daltanor.cortex.ui.silvercatalogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.daltanor.cortex.R;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;

public final class SilverCatalogsSortAdapter extends RecyclerView.Adapter<SilverCatalogsSortAdapter.SortViewHolder> {

    private final Context context;
    private final Lazy layoutInflater$delegate;
    private final List<SilverCatalogSort> selectableSilverCatalogSorts;

    private Listener listener;
    private SilverCatalogSort selectedSilverCatalogSort;

    public SilverCatalogsSortAdapter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        this.context = context;
        // Rows follow the enum's declaration order, because values() returns the constants in that
        // order.
        selectableSilverCatalogSorts = ArraysKt.toList(SilverCatalogSort.values());

        class LayoutInflaterProvider implements Function0<LayoutInflater> {
            @Override
            public final LayoutInflater invoke() {
                return LayoutInflater.from(getContext());
            }
        }

        // The inflater is built from the context on first access and shared by every holder.
        layoutInflater$delegate = LazyKt.lazy(new LayoutInflaterProvider());
    }

    public final Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        return selectableSilverCatalogSorts.size();
    }

    public final Listener getListener() {
        return listener;
    }

    public final List<SilverCatalogSort> getSelectableSilverCatalogSorts() {
        return selectableSilverCatalogSorts;
    }

    public final SilverCatalogSort getSelectedSilverCatalogSort() {
        return selectedSilverCatalogSort;
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public final void setSelectedSilverCatalogSort(SilverCatalogSort silverCatalogSort) {
        this.selectedSilverCatalogSort = silverCatalogSort;
        // Rebinds all rows because both the previous and the new title need a colour change, and
        // the old position is not kept.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(SortViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bindView(selectableSilverCatalogSorts.get(position), position);
    }

    @Override
    public SortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return new SortViewItemHolder(getLayoutInflater(), parent);
    }

    private final LayoutInflater getLayoutInflater() {
        return (LayoutInflater) layoutInflater$delegate.getValue();
    }

    // Inner Classes
    public final class SortViewItemHolder extends SortViewHolder {
        private final Lazy tvTitle$delegate;

        public SortViewItemHolder(LayoutInflater inflater, ViewGroup parent) {
            // The view must exist before the base constructor runs, so inflation happens in a
            // static helper inside the super call.
            super(inflateItemView(inflater, parent));

            class TvTitleProvider implements Function0<TextView> {
                @Override
                public final TextView invoke() {
                    return itemView.findViewById(R.id.tv_silver_catalog_sort_adapter);
                }
            }
            // The title view is found on first access and then cached, so rebinding does not
            // search the view tree again.
            tvTitle$delegate = LazyKt.lazy(new TvTitleProvider());
        }

        @Override
        public void bindView(SilverCatalogSort silverCatalogSort, int position) {
            Intrinsics.checkNotNullParameter(silverCatalogSort, "silverCatalogSort");
            getTvTitle().setText(getContext().getText(silverCatalogSort.getResid()));

            // Reference comparison is exact for enum constants; when nothing is selected (null),
            // every title is white.
            if (getSelectedSilverCatalogSort() == silverCatalogSort) {
                getTvTitle().setTextColor(
                        ContextCompat.getColor(getContext(), R.color.colorPrimary));
            } else {
                getTvTitle().setTextColor(
                        ContextCompat.getColor(getContext(), R.color.white));
            }

            // Replaced on each bind so the captured sort is always the one this row shows.
            getTvTitle().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    SilverCatalogSort sort;
                    // Tapping the selected title toggles it off, and null goes to both the adapter
                    // and the listener.
                    if (silverCatalogSort == getSelectedSilverCatalogSort()) {
                        sort = null;
                    } else {
                        sort = silverCatalogSort;
                    }
                    setSelectedSilverCatalogSort(sort);
                    Listener l = getListener();
                    if (l != null) {
                        // Runs after the adapter state is updated, so getSelectedSilverCatalogSort
                        // already returns the value passed here.
                        l.onSortClick(sort);
                    }
                }
            });
        }

        private final TextView getTvTitle() {
            return (TextView) tvTitle$delegate.getValue();
        }
    }

    public static abstract class SortViewHolder extends RecyclerView.ViewHolder {
        public SortViewHolder(View view) {
            // Only null-checks the view before handing it to RecyclerView.ViewHolder.
            super(inflateItemView(view));
        }

        public abstract void bindView(SilverCatalogSort silverCatalogSort, int position);

        private static View inflateItemView(View view) {
            Intrinsics.checkNotNullParameter(view, "view");
            return view;
        }
    }

    public interface Listener {
        void onSortClick(SilverCatalogSort selectedSilverCatalogSort);
    }

    // Checks the arguments and inflates the item view before the holder's super constructor runs
    private static View inflateItemView(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Passing false for attachToRoot leaves attaching to RecyclerView; parent is used only for
        // layout parameters.
        View inflaterItemView = inflater.inflate(R.layout.adapter_silver_catalog_sort, parent,
                false);
        Intrinsics.checkNotNullExpressionValue(inflaterItemView, "inflater.inflate(R.layou…alog_sort, parent, false)");
        return inflaterItemView;
    }
}
