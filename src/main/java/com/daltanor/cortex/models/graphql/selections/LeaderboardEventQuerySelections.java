/*
 * Describes the selection for publicLeaderboardEvents, a list of LeaderboardEvent objects. Each
 * element selects __typename plus the fields that leaderboardEventFragmentSelections supplies
 * through a LeaderboardEvent fragment. The static block assigns the element level before the root
 * that points to it, and getRoot on INSTANCE exposes the result.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.fragment.selections.leaderboardEventFragmentSelections;
import com.daltanor.cortex.models.graphql.type.GraphQLString;
import com.daltanor.cortex.models.graphql.type.LeaderboardEvent;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledFragment;
import com.apollographql.apollo3.api.CompiledSelection;
import com.apollographql.apollo3.api.CompiledListType;
import com.apollographql.apollo3.api.CompiledNotNullType;

public final class LeaderboardEventQuerySelections {
    public static final LeaderboardEventQuerySelections INSTANCE = new LeaderboardEventQuerySelections();
    private static final List<CompiledSelection> publicLeaderboardEvents;
    private static final List<CompiledSelection> root;

    static {
        // __typename is declared non-null because the fragment's fields apply only when the
        // object's type is in the possible-types list, here just LeaderboardEvent. This list must
        // be assigned before root links to it.
        publicLeaderboardEvents = CollectionsKt.listOf(new CompiledField.Builder("__typename", new CompiledNotNullType(GraphQLString.Companion.getType())).build(), new CompiledFragment.Builder("LeaderboardEvent", CollectionsKt.listOf("LeaderboardEvent")).selections(leaderboardEventFragmentSelections.INSTANCE.getRoot()).build());
        // The list wrapper means every event in the response is read with the same element
        // selection.
        root = CollectionsKt.listOf(new CompiledField.Builder("publicLeaderboardEvents", new CompiledListType(LeaderboardEvent.Companion.getType())).selections(publicLeaderboardEvents).build());
    }

    private LeaderboardEventQuerySelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
