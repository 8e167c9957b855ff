/*
 * Represents a "more" entry in the analyzer's daily list that carries only a start-of-day
 * timestamp.
 */
package com.daltanor.cortex.models.ui;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AnalyzerDailyMoreItem implements AnalyzerDailyItem {
    public static final String name = "AnalyzerDailyGamesItem";
    private final long startOfDay;
    public static final Companion Companion = new Companion(null);

    public long getId() {
        // Every instance returns this same constant, whatever startOfDay holds, so all more
        // entries share one id.
        return -1364917733;
    }

    public int getItemType() {
        // Type 2, distinct from the past-day item (0) and the today item (1).
        return 2;
    }

    public AnalyzerDailyMoreItem(long startOfDay) {
        this.startOfDay = startOfDay;
    }

    public final long getStartOfDay() {
        return this.startOfDay;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
