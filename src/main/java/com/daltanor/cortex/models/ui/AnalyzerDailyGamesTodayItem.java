/*
 * Holds the current day's game statistics for the analyzer's daily list; it mirrors
 * AnalyzerDailyGamesItem but reports its own item type.
 */
package com.daltanor.cortex.models.ui;

import com.daltanor.cortex.models.DailyStats;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AnalyzerDailyGamesTodayItem implements AnalyzerDailyItem {
    public static final String name = "AnalyzerDailyGamesTodayItem";
    public static final Companion Companion = new Companion(null);
    private final long startOfDay;
    private final DailyStats dailyStats;

    public AnalyzerDailyGamesTodayItem(long startOfDay, DailyStats dailyStats) {
        // Construction fails on a null dailyStats, so the stats getter never returns null.
        Intrinsics.checkNotNullParameter(dailyStats, "dailyStats");
        this.startOfDay = startOfDay;
        this.dailyStats = dailyStats;
    }

    public long getId() {
        // Uses the start of the day as its id, the same value an AnalyzerDailyGamesItem for that
        // day would return.
        return this.startOfDay;
    }

    public int getItemType() {
        // Type 1 sets today's entry apart from past days, which use 0, and from the more entry,
        // which uses 2.
        return 1;
    }

    public final long getStartOfDay() {
        return this.startOfDay;
    }

    public final DailyStats getDailyStats() {
        return this.dailyStats;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
