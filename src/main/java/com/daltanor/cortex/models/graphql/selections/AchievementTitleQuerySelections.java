/*
 * Describes the selection for a query that fetches only the title of each entry in
 * activeAchievementTargets, narrowed by the filter variable. The static block builds the one-field
 * child list and nests it under the root field, which getRoot returns.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.AchievementTarget;
import com.daltanor.cortex.models.graphql.type.GraphQLString;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledListType;
import com.apollographql.apollo3.api.CompiledSelection;
import com.apollographql.apollo3.api.CompiledVariable;

public final class AchievementTitleQuerySelections {
    public static final AchievementTitleQuerySelections INSTANCE;
    private static final List<CompiledSelection> activeAchievementTargets;
    private static final List<CompiledSelection> root;

    static {
        AchievementTitleQuerySelections achievementTitleQuerySelections = new AchievementTitleQuerySelections();
        INSTANCE = achievementTitleQuerySelections;
        activeAchievementTargets = CollectionsKt.listOf(new CompiledField.Builder("title", GraphQLString.Companion.getType()).build());
        // The list type wraps AchievementTarget without a not-null marker, so the list and its
        // elements may both be null. The title list must already be assigned when this line runs,
        // which is why it is built on the line above.
        root = CollectionsKt.listOf(new CompiledField.Builder("activeAchievementTargets", new CompiledListType(AchievementTarget.Companion.getType())).arguments(CollectionsKt.listOf(new CompiledArgument("filter", new CompiledVariable("filter"), false))).selections(activeAchievementTargets).build());
    }

    private AchievementTitleQuerySelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
