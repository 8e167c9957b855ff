/*
 * Describes the selection for a light query over activeAchievementTargets that reads only each
 * target's id, icon URL and analytics key. Unlike the sibling achievement queries, it does not
 * pass a whole filter variable. It builds the filter object inline instead.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.AchievementTarget;
import com.daltanor.cortex.models.graphql.type.GraphQLID;
import com.daltanor.cortex.models.graphql.type.GraphQLString;

import java.util.List;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledListType;
import com.apollographql.apollo3.api.CompiledSelection;
import com.apollographql.apollo3.api.CompiledVariable;

public final class CareerLitesQuerySelections {
    public static final CareerLitesQuerySelections INSTANCE;
    private static final List<CompiledSelection> activeAchievementTargets;
    private static final List<CompiledSelection> root;

    static {
        CareerLitesQuerySelections careerLitesQuerySelections = new CareerLitesQuerySelections();
        INSTANCE = careerLitesQuerySelections;
        activeAchievementTargets = CollectionsKt.listOf(new CompiledField.Builder("id", GraphQLID.Companion.getType()).build(), new CompiledField.Builder("iconUrl", GraphQLString.Companion.getType()).build(), new CompiledField.Builder("analyticsKey", GraphQLString.Companion.getType()).build());
        // The filter argument is a map literal in which composite is fixed to true and only ids
        // comes from the operation variable. For ids ["a","b"], the field is resolved with filter
        // {composite: true, ids: ["a","b"]}.
        root = CollectionsKt.listOf(new CompiledField.Builder("activeAchievementTargets", new CompiledListType(AchievementTarget.Companion.getType())).arguments(CollectionsKt.listOf(new CompiledArgument("filter", MapsKt.mapOf(TuplesKt.to("composite", Boolean.TRUE), TuplesKt.to("ids", new CompiledVariable("ids"))), false))).selections(activeAchievementTargets).build());
    }

    private CareerLitesQuerySelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
