/*
 * Orders achievements by priority, highest first, then by meta id ascending. For example,
 * Available (5) sorts before Expired (2), and two Available achievements fall back to the
 * compareTo order of their ids.
 */
package com.daltanor.cortex.ui.achieve.career;

import com.daltanor.cortex.models.api.achievement.Achievement;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

final class AchievementPriorityComparator<T> implements Comparator<Achievement> {
    public static final AchievementPriorityComparator INSTANCE = new AchievementPriorityComparator<>();

    AchievementPriorityComparator() {
    }

    @Override // java.util.Comparator
    public final int compare(Achievement achievement1, Achievement achievement2) {
        Intrinsics.checkNotNullParameter(achievement1, "achievement1");
        Intrinsics.checkNotNullParameter(achievement2, "achievement2");
        // Multiplying by -1 turns the ascending int comparison into a descending one.
        return CareerDetailViewModelKt.priority(achievement1) != CareerDetailViewModelKt.priority(achievement2) ? Intrinsics.compare(CareerDetailViewModelKt.priority(achievement1), CareerDetailViewModelKt.priority(achievement2)) * -1 : achievement1.getMeta().getId().compareTo(achievement2.getMeta().getId());
    }
}
