/*
 * Describes a mutation that produces the daily cards and returns them as a list of
 * AchievementTarget objects, each read through the shared achievement fragment. The static block
 * first builds the per-element selections, a non-null __typename plus the fragment under the
 * AchievementTarget type condition, and then nests them under the list-typed root field.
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

public final class GenerateDailyCardsMutationSelections {
    public static final GenerateDailyCardsMutationSelections INSTANCE = new GenerateDailyCardsMutationSelections();
    private static final List<CompiledSelection> generateDailyCards;
    private static final List<CompiledSelection> root;

    static {
        // The fragment's field list comes from achievementFragmentSelections, so that class is
        // initialised first, and any change to it changes this mutation's result shape.
        List<CompiledSelection> cardSelections = CollectionsKt.listOf(new CompiledSelection[]{new CompiledField.Builder("__typename", new CompiledNotNullType(GraphQLString.Companion.getType())).build(), new CompiledFragment.Builder("AchievementTarget", CollectionsKt.listOf("AchievementTarget")).selections(achievementFragmentSelections.INSTANCE.getRoot()).build()});
        generateDailyCards = cardSelections;
        // No arguments are sent, so the request depends on no variables. The length of the
        // returned list is whatever the server produces.
        root = CollectionsKt.listOf(new CompiledField.Builder("generateDailyCards", new CompiledListType(AchievementTarget.Companion.getType())).selections(cardSelections).build());
    }

    private GenerateDailyCardsMutationSelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
