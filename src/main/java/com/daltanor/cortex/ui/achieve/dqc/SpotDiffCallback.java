/*
 * Tells DiffUtil how an old and a new list of daily quest cards differ, so an adapter can update
 * only the rows that changed. Two cards count as the same item when their ids are equal, and as
 * unchanged when the whole cards are equal by equals().
 */
package com.daltanor.cortex.ui.achieve.dqc;

import androidx.recyclerview.widget.DiffUtil;

import com.daltanor.cortex.models.ui.DailyQuestCard;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SpotDiffCallback extends DiffUtil.Callback {
    private final List<DailyQuestCard> new_;
    private final List<DailyQuestCard> old;

    public SpotDiffCallback(
            List<DailyQuestCard> old,
            List<DailyQuestCard> new_
    ) {
        Intrinsics.checkNotNullParameter(old, "old");
        Intrinsics.checkNotNullParameter(new_, "new");
        this.old = old;
        this.new_ = new_;
    }

    @Override // androidx.recyclerview.widget.DiffUtil.Callback
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // DiffUtil calls this only for pairs that areItemsTheSame accepted; false marks the row as
        // changed instead of as a removal plus an insertion.
        return Intrinsics.areEqual(this.old.get(oldItemPosition), this.new_.get(newItemPosition));
    }

    @Override // androidx.recyclerview.widget.DiffUtil.Callback
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // areEqual is null-safe, so two cards whose ids are both null count as the same item.
        return Intrinsics.areEqual(this.old.get(oldItemPosition).getId(), this.new_.get(newItemPosition).getId());
    }

    @Override // androidx.recyclerview.widget.DiffUtil.Callback
    public int getNewListSize() {
        return this.new_.size();
    }

    @Override // androidx.recyclerview.widget.DiffUtil.Callback
    public int getOldListSize() {
        return this.old.size();
    }
}
