/*
 * Describes the selection for a careers query that reads activeAchievementTargets, filtered by the
 * filter variable. Each target's fields come from the shared achievementFragmentSelections tree.
 * The shape matches the achievements query selection field for field, so a change to that fragment
 * changes both.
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

public final class CareersQuerySelections {
    public static final CareersQuerySelections INSTANCE;
    private static final List<CompiledSelection> activeAchievementTargets;
    private static final List<CompiledSelection> root;

    static {
        CareersQuerySelections careersQuerySelections = new CareersQuerySelections();
        INSTANCE = careersQuerySelections;
        // __typename is requested on each element so its concrete type can be matched against the
        // fragment's possible-types list, which holds only AchievementTarget.
        activeAchievementTargets = CollectionsKt.listOf(new CompiledField.Builder("__typename", new CompiledNotNullType(GraphQLString.Companion.getType())).build(), new CompiledFragment.Builder("AchievementTarget", CollectionsKt.listOf("AchievementTarget")).selections(achievementFragmentSelections.INSTANCE.getRoot()).build());
        // Assigned last because it embeds the list built on the line above.
        root = CollectionsKt.listOf(new CompiledField.Builder("activeAchievementTargets", new CompiledListType(AchievementTarget.Companion.getType())).arguments(CollectionsKt.listOf(new CompiledArgument("filter", new CompiledVariable("filter"), false))).selections(activeAchievementTargets).build());
    }

    private CareersQuerySelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
