/*
 * Shows the fixed list of price filters from PriceFilter.Companion.getPriceFilters() as rows with
 * a radio button, where at most one row is checked and a second tap on the checked row clears it.
 * The adapter holds the shared selection state, checkedPosition and selectedPriceFilter. Each item
 * holder reads that state when bound and rewrites it when its radio is clicked. A click refreshes
 * only the old and new rows, or every row when the selection is cleared, and then reports the
 * resulting filter, possibly null, to the Listener. Outside callers set the selection through
 * setSelectedPriceFilter, which updates both fields together.
 */
package com.daltanor.cortex.ui.silvercatalogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltanor.cortex.R;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class SilverCatalogsPriceFilterAdapter extends RecyclerView.Adapter<SilverCatalogsPriceFilterAdapter.FilterPriceViewHolder> {

    private final Context context;
    /**
     * Creates the LayoutInflater from the context on first use and reuses it for every holder
     * created afterwards.
     */
    private final Lazy layoutInflater$delegate;
    /**
     * Fetched once at construction; row positions are indexes into this list, and checkedPosition
     * refers to the same indexes.
     */
    private final List<PriceFilter> selectablePriceFilters;
    /**
     * Index of the checked row, or null when no row is checked.
     */
    Integer checkedPosition;

    private Listener listener;
    private PriceFilter selectedPriceFilter;

    public SilverCatalogsPriceFilterAdapter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        selectablePriceFilters = PriceFilter.Companion.getPriceFilters();

        class LayoutInflaterProvider implements Function0<LayoutInflater> {
            @Override
            public final LayoutInflater invoke() {
                return LayoutInflater.from(getContext());
            }
        }

        layoutInflater$delegate = LazyKt.lazy(new LayoutInflaterProvider());
    }

    public final Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        return selectablePriceFilters.size();
    }

    public final Listener getListener() {
        return listener;
    }

    public final List<PriceFilter> getSelectablePriceFilters() {
        return selectablePriceFilters;
    }

    public final PriceFilter getSelectedPriceFilter() {
        return selectedPriceFilter;
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public final void setSelectedPriceFilter(PriceFilter priceFilter) {
        this.selectedPriceFilter = priceFilter;
        // indexOf gives -1 for a filter not in the list, so no row shows as checked while
        // selectedPriceFilter still holds that filter.
        checkedPosition = (priceFilter == null) ? null : selectablePriceFilters.indexOf(priceFilter);
        // Rebinds every row because the previously checked position is not kept here.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(FilterPriceViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bindView(selectablePriceFilters.get(position), position);
    }

    @Override
    public FilterPriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return new FilterPriceItemViewHolder(getLayoutInflater(), parent);
    }

    private final LayoutInflater getLayoutInflater() {
        return (LayoutInflater) layoutInflater$delegate.getValue();
    }

    // Inner Classes
    public final class FilterPriceItemViewHolder extends FilterPriceViewHolder {
        private final Lazy layoutContent$delegate;
        private final Lazy tvPrice$delegate;
        private final Lazy radioPrice$delegate;

        public FilterPriceItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
            // The item view must exist before the base constructor runs, so inflation happens in a
            // static helper inside the super call.
            super(inflateItemView(inflater, parent));

            class LayoutContentProvider implements Function0<RelativeLayout> {
                @Override
                public final RelativeLayout invoke() {
                    return itemView.findViewById(R.id.layout_catalog_filter_price_content);
                }
            }

            // Each view is looked up on first access and then cached for the holder's lifetime,
            // which spans many rebinds.
            layoutContent$delegate = LazyKt.lazy(new LayoutContentProvider());

            class TvPriceProvider implements Function0<TextView> {
                @Override
                public final TextView invoke() {
                    return itemView.findViewById(R.id.tv_silver_catalog_filter_price_adapter);
                }
            }

            tvPrice$delegate = LazyKt.lazy(new TvPriceProvider());

            class RadioPriceProvider implements Function0<RadioButton> {
                @Override
                public final RadioButton invoke() {
                    return itemView.findViewById(R.id.radio_silver_catalog_filter_price);
                }
            }

            radioPrice$delegate = LazyKt.lazy(new RadioPriceProvider());
        }

        @Override
        public void bindView(PriceFilter priceFilter, int position) {
            Intrinsics.checkNotNullParameter(priceFilter, "priceFilter");
            getTvPrice().setText(getContext().getText(priceFilter.getTitleRes()));

            // checkedPosition is unboxed only after the null check; with checkedPosition 2, only
            // the row at position 2 is checked.
            getRadioPrice().setChecked(checkedPosition != null && position == checkedPosition);

            // A new listener is set on each bind so that the captured priceFilter and position
            // match the row currently shown.
            getRadioPrice().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Tapping an unchecked row selects it, and tapping the already checked row
                    // clears the selection.
                    if (checkedPosition == null || position != checkedPosition) {
                        Integer previousPosition = checkedPosition;
                        checkedPosition = position;
                        selectedPriceFilter = priceFilter;
                        // For example, moving from row 1 to row 3 refreshes rows 1 and 3 only;
                        // with no earlier selection, only row 3 is refreshed.
                        if (previousPosition != null) {
                            notifyItemChanged(previousPosition);
                        }
                        notifyItemChanged(position);
                    } else {
                        // Clears both fields and rebinds all rows, so the listener below receives
                        // null.
                        setSelectedPriceFilter(null);
                    }
                    Listener l = getListener();
                    if (l != null) {
                        // Runs after the state change, so the listener sees the new selection.
                        l.onPriceFilterSelected(selectedPriceFilter);
                    }
                }
            });
            getLayoutContent().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Tapping anywhere in the row runs the same selection logic as tapping the
                    // radio button.
                    getRadioPrice().performClick();
                }
            });
        }

        private final RelativeLayout getLayoutContent() {
            return (RelativeLayout) layoutContent$delegate.getValue();
        }

        final RadioButton getRadioPrice() {
            return (RadioButton) radioPrice$delegate.getValue();
        }

        private final TextView getTvPrice() {
            return (TextView) tvPrice$delegate.getValue();
        }
    }

    public static abstract class FilterPriceViewHolder extends RecyclerView.ViewHolder {
        public FilterPriceViewHolder(View view) {
            // Only checks that the view is not null before passing it on.
            super(inflateItemView(view));
        }

        public abstract void bindView(PriceFilter silverCatalogGame, int position);

        private static View inflateItemView(View view) {
            Intrinsics.checkNotNullParameter(view, "view");
            return view;
        }
    }

    public interface Listener {
        void onPriceFilterSelected(PriceFilter selectedPriceFilter);
    }

    // Checks the arguments and inflates the item view before the holder's super constructor runs
    private static View inflateItemView(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // With attachToRoot false, RecyclerView attaches the view itself, while parent still
        // supplies the layout parameters.
        View inflaterItemView = inflater.inflate(R.layout.adapter_silver_catalog_filter_price, parent,
                false);
        Intrinsics.checkNotNullExpressionValue(inflaterItemView, "inflater.inflate(R.layou…ter_price, parent, false)");
        return inflaterItemView;
    }
}
