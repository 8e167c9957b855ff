/*
 * DiffUtil item callback for the career list. CareerRow entries with the same career id count as
 * the same item, and their full equals decides whether the item is rebound. Any other pair falls
 * back to plain equality for both checks.
 */
package com.daltanor.cortex.ui.achieve;

import androidx.recyclerview.widget.DiffUtil;

import com.daltanor.cortex.models.ui.CareerRow;

import kotlin.jvm.internal.Intrinsics;

public final class CareerDiffCallback extends DiffUtil.ItemCallback<Object> {
    /**
     * The callback keeps no state, so one shared instance serves every adapter, and the private
     * constructor makes callers use it.
     */
    public static final CareerDiffCallback INSTANCE = new CareerDiffCallback();

    private CareerDiffCallback() {
        super();
    }

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        if ((oldItem instanceof CareerRow) && (newItem instanceof CareerRow)) {
            return Intrinsics.areEqual((CareerRow)oldItem, (CareerRow)newItem);
        }
        return Intrinsics.areEqual(oldItem, newItem);
    }

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        if ((oldItem instanceof CareerRow) && (newItem instanceof CareerRow)) {
            // A row whose other fields change while its id stays the same keeps its position and
            // is only rebound.
            return Intrinsics.areEqual(((CareerRow)oldItem).getCareerId(), ((CareerRow)newItem).getCareerId());
        }
        return Intrinsics.areEqual(oldItem, newItem);
    }
}
