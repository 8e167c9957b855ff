/*
 * Describes, as an Apollo CompiledSelection tree, what a query reads from the
 * activeAchievementTargets list, narrowed by the filter variable. For each target it reads the id,
 * claim state, silver and experience reward amounts, achievement state and acknowledged flag. The
 * class is a singleton. Its static block builds the nested field list first and then the root
 * field that embeds it, and getRoot returns that root.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.AchievementClaimState;
import com.daltanor.cortex.models.graphql.type.AchievementState;
import com.daltanor.cortex.models.graphql.type.AchievementTarget;
import com.daltanor.cortex.models.graphql.type.GraphQLBoolean;
import com.daltanor.cortex.models.graphql.type.GraphQLID;
import com.daltanor.cortex.models.graphql.type.GraphQLInt;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledListType;
import com.apollographql.apollo3.api.CompiledSelection;
import com.apollographql.apollo3.api.CompiledVariable;

public final class AchievementClaimStatesQuerySelections {
    public static final AchievementClaimStatesQuerySelections INSTANCE;
    /**
     * Child selections applied to every element of the activeAchievementTargets list. None of
     * these six scalar fields is wrapped in CompiledNotNullType, so each is treated as nullable.
     */
    private static final List<CompiledSelection> activeAchievementTargets;
    private static final List<CompiledSelection> root;

    static {
        AchievementClaimStatesQuerySelections achievementClaimStatesQuerySelections = new AchievementClaimStatesQuerySelections();
        INSTANCE = achievementClaimStatesQuerySelections;
        activeAchievementTargets = CollectionsKt.listOf(new CompiledField.Builder("id", GraphQLID.Companion.getType()).build(), new CompiledField.Builder("claimState", AchievementClaimState.Companion.getType()).build(), new CompiledField.Builder("silverRewardAmount", GraphQLInt.Companion.getType()).build(), new CompiledField.Builder("expRewardAmount", GraphQLInt.Companion.getType()).build(), new CompiledField.Builder("achievementState", AchievementState.Companion.getType()).build(), new CompiledField.Builder("isAcknowledged", GraphQLBoolean.Companion.getType()).build());
        // Built after activeAchievementTargets because a static final field read before its
        // assignment is still null, and that null would reach selections. The filter argument
        // takes its value from the operation variable of the same name when the query runs.
        root = CollectionsKt.listOf(new CompiledField.Builder("activeAchievementTargets", new CompiledListType(AchievementTarget.Companion.getType())).arguments(CollectionsKt.listOf(new CompiledArgument("filter", new CompiledVariable("filter"), false))).selections(activeAchievementTargets).build());
    }

    private AchievementClaimStatesQuerySelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
