/*
 * Tells RecyclerView's DiffUtil how to match list entries that may be of any type. Two entries are
 * the same item when both are Achievements with equal meta ids. They are unchanged when both are
 * Achievements that are equal by equals.
 */
package com.daltanor.cortex.ui.achieve.career;

import androidx.recyclerview.widget.DiffUtil;

import com.daltanor.cortex.models.api.achievement.Achievement;

import kotlin.jvm.internal.Intrinsics;

public final class AchievementDiffCallback extends DiffUtil.ItemCallback<Object> {
    public static final AchievementDiffCallback INSTANCE = new AchievementDiffCallback();

    private AchievementDiffCallback() {
    }

    @Override // androidx.recyclerview.widget.DiffUtil.ItemCallback
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        if ((oldItem instanceof Achievement) && (newItem instanceof Achievement)) {
            return Intrinsics.areEqual(((Achievement) oldItem).getMeta().getId(), ((Achievement) newItem).getMeta().getId());
        }
        // Any pair involving a non-Achievement is reported as different, so DiffUtil treats such
        // entries as removed and reinserted rather than updated.
        return false;
    }

    @Override // androidx.recyclerview.widget.DiffUtil.ItemCallback
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        if ((oldItem instanceof Achievement) && (newItem instanceof Achievement)) {
            return Intrinsics.areEqual(oldItem, newItem);
        }
        return false;
    }
}
