/*
 * Holds one day's game statistics for the analyzer's daily list, keyed by the timestamp at which
 * that day starts.
 */
package com.daltanor.cortex.models.ui;

import com.daltanor.cortex.models.DailyStats;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AnalyzerDailyGamesItem implements AnalyzerDailyItem {
    public static final String name = "AnalyzerDailyGamesItem";
    private final long startOfDay;
    private final DailyStats dailyStats;
    public static final Companion Companion = new Companion(null);

    public long getId()
    {
        // The id is the day's start timestamp, so items for different days get different ids and
        // two items for the same day share one.
        return this.startOfDay;
    }

    public int getItemType()
    {
        // Type 0 marks a past day; AnalyzerDailyGamesTodayItem reports 1 and AnalyzerDailyMoreItem
        // reports 2.
        return 0;
    }

    public AnalyzerDailyGamesItem(long startOfDay, DailyStats dailyStats) {
        // Rejects a null dailyStats at construction, so getDailyStats never returns null.
        Intrinsics.checkNotNullParameter(dailyStats, "dailyStats");
        this.startOfDay = startOfDay;
        this.dailyStats = dailyStats;
    }

    public final long getStartOfDay()
    {
        return this.startOfDay;
    }

    public final DailyStats getDailyStats()
    {
        return this.dailyStats;
    }

    /**
     * Empty holder with no members beyond its constructors.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
