/*
 * Describes the selection for a query over completedAchievementTargets, a list read without any
 * arguments. Each element gets its fields from the shared achievementFragmentSelections tree.
 * Apart from the field name and the missing filter, the shape is the same as the
 * active-achievement query selections.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.fragment.selections.achievementFragmentSelections;
import com.daltanor.cortex.models.graphql.type.AchievementTarget;
import com.daltanor.cortex.models.graphql.type.GraphQLString;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledFragment;
import com.apollographql.apollo3.api.CompiledListType;
import com.apollographql.apollo3.api.CompiledNotNullType;
import com.apollographql.apollo3.api.CompiledSelection;

public final class CompletedAchievementsQuerySelections {
    public static final CompletedAchievementsQuerySelections INSTANCE;
    private static final List<CompiledSelection> completedAchievementTargets;
    private static final List<CompiledSelection> root;

    static {
        CompletedAchievementsQuerySelections completedAchievementsQuerySelections = new CompletedAchievementsQuerySelections();
        INSTANCE = completedAchievementsQuerySelections;
        // The not-null __typename lets each list element be checked against the fragment's
        // possible types, here only AchievementTarget, before the fragment fields are applied.
        completedAchievementTargets = CollectionsKt.listOf(new CompiledField.Builder("__typename", new CompiledNotNullType(GraphQLString.Companion.getType())).build(), new CompiledFragment.Builder("AchievementTarget", CollectionsKt.listOf("AchievementTarget")).selections(achievementFragmentSelections.INSTANCE.getRoot()).build());
        root = CollectionsKt.listOf(new CompiledField.Builder("completedAchievementTargets", new CompiledListType(AchievementTarget.Companion.getType())).selections(completedAchievementTargets).build());
    }

    private CompletedAchievementsQuerySelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
