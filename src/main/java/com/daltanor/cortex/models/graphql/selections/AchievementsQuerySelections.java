/*
 * Describes the selection for a query over activeAchievementTargets that names no fields of its
 * own. Instead it reuses the shared achievementFragmentSelections tree through a fragment on
 * AchievementTarget. The static block reads that fragment's root while building the child list, so
 * the fragment class is initialised at that point, and getRoot returns the finished root field.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.fragment.selections.achievementFragmentSelections;
import com.daltanor.cortex.models.graphql.type.AchievementTarget;
import com.daltanor.cortex.models.graphql.type.GraphQLString;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledFragment;
import com.apollographql.apollo3.api.CompiledListType;
import com.apollographql.apollo3.api.CompiledNotNullType;
import com.apollographql.apollo3.api.CompiledSelection;
import com.apollographql.apollo3.api.CompiledVariable;

public final class AchievementsQuerySelections {
    public static final AchievementsQuerySelections INSTANCE;
    private static final List<CompiledSelection> activeAchievementTargets;
    private static final List<CompiledSelection> root;

    static {
        AchievementsQuerySelections achievementsQuerySelections = new AchievementsQuerySelections();
        INSTANCE = achievementsQuerySelections;
        // __typename is always requested and marked not null because the fragment's selections
        // apply only to objects whose type name is in its possible-types list. Here that list
        // holds just AchievementTarget.
        activeAchievementTargets = CollectionsKt.listOf(new CompiledField.Builder("__typename", new CompiledNotNullType(GraphQLString.Companion.getType())).build(), new CompiledFragment.Builder("AchievementTarget", CollectionsKt.listOf("AchievementTarget")).selections(achievementFragmentSelections.INSTANCE.getRoot()).build());
        root = CollectionsKt.listOf(new CompiledField.Builder("activeAchievementTargets", new CompiledListType(AchievementTarget.Companion.getType())).arguments(CollectionsKt.listOf(new CompiledArgument("filter", new CompiledVariable("filter"), false))).selections(activeAchievementTargets).build());
    }

    private AchievementsQuerySelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
