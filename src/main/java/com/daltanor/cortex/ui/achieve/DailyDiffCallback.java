/*
 * Tells DiffUtil when two list entries are the same item and when their contents are unchanged.
 * DailyBanner entries match by achievement id and compare contents with equals. OOBECard entries
 * both match and compare by id alone, so a card whose other fields change still counts as
 * unchanged. Any other pair, including mixed types, falls back to equals for both checks, with two
 * nulls counting as equal.
 */
package com.daltanor.cortex.ui.achieve;

import androidx.recyclerview.widget.DiffUtil;

import com.daltanor.cortex.models.ui.DailyBanner;
import com.daltanor.cortex.models.ui.OOBECard;

import kotlin.jvm.internal.Intrinsics;

public final class DailyDiffCallback extends DiffUtil.ItemCallback<Object> {
    /**
     * The constructor is private, so callers share this one instance.
     */
    public static final DailyDiffCallback INSTANCE = new DailyDiffCallback();

    private DailyDiffCallback() {
    }

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        if ((oldItem instanceof DailyBanner) && (newItem instanceof DailyBanner)) {
            return Intrinsics.areEqual(((DailyBanner) oldItem).getAchievementId(), ((DailyBanner) newItem).getAchievementId());
        }
        if ((oldItem instanceof OOBECard) && (newItem instanceof OOBECard)) {
            return Intrinsics.areEqual(((OOBECard) oldItem).getId(), ((OOBECard) newItem).getId());
        }
        return Intrinsics.areEqual(oldItem, newItem);
    }

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        if ((oldItem instanceof DailyBanner) && (newItem instanceof DailyBanner)) {
            return Intrinsics.areEqual(oldItem, newItem);
        }
        if ((oldItem instanceof OOBECard) && (newItem instanceof OOBECard)) {
            return Intrinsics.areEqual(((OOBECard) oldItem).getId(), ((OOBECard) newItem).getId());
        }
        return Intrinsics.areEqual(oldItem, newItem);
    }
}
