/*
 * Immutable holder for what the category detail screen shows: the category, a time window given by
 * start and stop times, its stats, chart data and the apps in it. Every field is final and set
 * once in the constructor, and the getters only return them.
 */
package com.daltanor.cortex.ui.dna.analyzer;

import com.daltanor.cortex.models.CategoryUsageStats;
import com.daltanor.cortex.models.GameCategory;
import com.daltanor.cortex.models.GameStats;
import com.daltanor.cortex.models.ui.PackageApp;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryDetailViewData {
    private final CategoryUsageStats chartData;
    private final GameCategory gameCategory;
    private final GameStats gameStats;
    private final List<PackageApp> gamesInCategory;
    private final long startTime;
    private final long stopTime;

    /**
     * Rejects null for the category, stats, chart data and app list through Kotlin's
     * null-parameter check, whose message names the parameter; the third check reports the name
     * chartData. The wildcard list is cast to List<PackageApp> and stored as given, so
     * getGamesInCategory returns the caller's own list.
     */
    public CategoryDetailViewData(GameCategory gameCategory, long startTime, long stopTime, GameStats gameStats, CategoryUsageStats categoryUsageStats, List<? extends PackageApp> gamesInCategory) {
        Intrinsics.checkNotNullParameter(gameCategory, "gameCategory");
        Intrinsics.checkNotNullParameter(gameStats, "gameStats");
        Intrinsics.checkNotNullParameter(categoryUsageStats, "chartData");
        Intrinsics.checkNotNullParameter(gamesInCategory, "gamesInCategory");
        this.gameCategory = gameCategory;
        this.startTime = startTime;
        this.stopTime = stopTime;
        this.gameStats = gameStats;
        this.chartData = categoryUsageStats;
        this.gamesInCategory = (List<PackageApp>) gamesInCategory;
    }

    public final CategoryUsageStats getChartData() {
        return this.chartData;
    }

    public final GameCategory getGameCategory() {
        return this.gameCategory;
    }

    public final GameStats getGameStats() {
        return this.gameStats;
    }

    public final List<PackageApp> getGamesInCategory() {
        return this.gamesInCategory;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final long getStopTime() {
        return this.stopTime;
    }
}
