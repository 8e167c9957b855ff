/*
 * Reports whether a new daily-banner list differs from the old one, first by size and then by
 * which achievement ids appear after the first entry, ignoring order.
 */
package com.daltanor.cortex.ui.achieve;

import com.daltanor.cortex.models.ui.DailyBanner;

import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import kotlin.jvm.internal.Intrinsics;

public final class AchieveFragmentKt {
    static final boolean hasDailyBannersChanged(List<? extends Object> oldList, List<? extends Object> newList) {
        if (oldList.size() != newList.size()) {
            return true;
        }
        // A size of one also returns false, because both tails are empty and allMatch on an empty
        // stream is true.
        if (oldList.isEmpty()) {
            return false;
        }
        // The first entry is skipped when comparing
        List<? extends Object> oldItems = oldList.subList(1, oldList.size());
        List<? extends Object> newItems = newList.subList(1, newList.size());
        // Comparing ids, old [x, A, B] against new [y, B, A] gives false, while old [x, A] against
        // new [y, C] gives true.
        return !oldItems.stream().allMatch(new Predicate<Object>() {
            @Override
            public final boolean test(Object oldItem) {
                return hasMatchingBanner(newItems, oldItem);
            }
        });
    }

    private static boolean hasMatchingBanner(List<? extends Object> newItems, Object oldItem) {
        boolean contains;
        Iterator<? extends Object> iterator = newItems.iterator();
        contains = false;
        while (iterator.hasNext()) {
            Object newItem = iterator.next();
            // Only DailyBanner pairs can match, so a non-banner item in the old tail always counts
            // as a change. Several old banners may all match one new banner.
            if ((oldItem instanceof DailyBanner) && (newItem instanceof DailyBanner)
                    && Intrinsics.areEqual(((DailyBanner) newItem).getAchievementId(), ((DailyBanner) oldItem).getAchievementId())) {
                contains = true;
                break;
            }
        }
        return contains;
    }
}
