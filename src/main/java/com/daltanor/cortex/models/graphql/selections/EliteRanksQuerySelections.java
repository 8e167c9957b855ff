/*
 * Describes a query for the public elite ranks as a list of EliteRank objects whose fields come
 * from the shared elite-rank fragment. Reading the fragment's root list in the static block
 * triggers initialisation of that fragment's selections class first. getRoot returns the single
 * list-typed root field.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.fragment.selections.eliteRankFragmentSelections;
import com.daltanor.cortex.models.graphql.type.EliteRank;
import com.daltanor.cortex.models.graphql.type.GraphQLString;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledFragment;
import com.apollographql.apollo3.api.CompiledListType;
import com.apollographql.apollo3.api.CompiledNotNullType;
import com.apollographql.apollo3.api.CompiledSelection;

public final class EliteRanksQuerySelections {
    public static final EliteRanksQuerySelections INSTANCE = new EliteRanksQuerySelections();
    private static final List<CompiledSelection> publicEliteRanks;
    private static final List<CompiledSelection> root;

    static {
        // Each element requests a non-null __typename and applies the fragment only under the
        // EliteRank type condition. The fragment's root list is used directly here, so changing it
        // changes this query's shape as well.
        List<CompiledSelection> eliteRankSelections = CollectionsKt.listOf(new CompiledSelection[]{new CompiledField.Builder("__typename", new CompiledNotNullType(GraphQLString.Companion.getType())).build(), new CompiledFragment.Builder("EliteRank", CollectionsKt.listOf("EliteRank")).selections(eliteRankFragmentSelections.INSTANCE.getRoot()).build()});
        publicEliteRanks = eliteRankSelections;
        // The field is list-typed and takes no arguments, so the nested selections apply to every
        // returned rank.
        root = CollectionsKt.listOf(new CompiledField.Builder("publicEliteRanks", new CompiledListType(EliteRank.Companion.getType())).selections(eliteRankSelections).build());
    }

    private EliteRanksQuerySelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
