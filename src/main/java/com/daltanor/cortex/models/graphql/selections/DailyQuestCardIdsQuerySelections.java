/*
 * Describes, as Apollo compiled selections, the shape of a query that fetches the ids of the daily
 * achievement targets. The query has one root field with a fixed filter argument and a single
 * nested id field. The static block builds the inner list first because the root field embeds it,
 * and getRoot on the shared INSTANCE returns the finished tree.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.AchievementTarget;
import com.daltanor.cortex.models.graphql.type.GraphQLID;

import java.util.List;

import kotlin.TuplesKt;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledListType;
import com.apollographql.apollo3.api.CompiledSelection;

public final class DailyQuestCardIdsQuerySelections {
    public static final DailyQuestCardIdsQuerySelections INSTANCE = new DailyQuestCardIdsQuerySelections();
    private static final List<CompiledSelection> activeAchievementTargets;
    private static final List<CompiledSelection> root;

    static {
        List<CompiledSelection> targetSelections = CollectionsKt.listOf(new CompiledField.Builder("id", GraphQLID.Companion.getType()).build());
        activeAchievementTargets = targetSelections;
        // The filter is a literal map, not a variable reference, so every run of this query asks
        // only for targets whose recurrenceType is DAILY. The list type means the id selection
        // applies to each returned target.
        root = CollectionsKt.listOf(new CompiledField.Builder("activeAchievementTargets", new CompiledListType(AchievementTarget.Companion.getType())).arguments(CollectionsKt.listOf(new CompiledArgument("filter", MapsKt.mapOf(TuplesKt.to("recurrenceType", "DAILY")), false))).selections(targetSelections).build());
    }

    private DailyQuestCardIdsQuerySelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
