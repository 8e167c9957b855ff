/*
 * Analyzer card showing a duration in milliseconds under a subtitle given as a string resource id.
 */
package com.daltanor.cortex.models.ui;

import androidx.annotation.StringRes;

public final class GameStatsCard implements AnalyzerCard {
    private final long durationMs;
    private final int subtitle;

    public long getId() {
        // The id is the subtitle resource id, so two cards with the same subtitle report the same
        // id whatever their durations.
        return (long) this.subtitle;
    }

    public int getItemType() {
        return 1;
    }

    public GameStatsCard(long durationMs, @StringRes int subtitle) {
        this.durationMs = durationMs;
        this.subtitle = subtitle;
    }

    public final long getDurationMs() {
        return this.durationMs;
    }

    public final int getSubtitle() {
        return this.subtitle;
    }
}
