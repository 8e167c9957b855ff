/*
 * Describes, as Apollo compiled selections, the five fields a leaderboard event fragment selects:
 * an ID, a title, start and end DateTime values, and an icon URL. The list is built once at class
 * load and returned by getRoot on the single INSTANCE.
 */
package com.daltanor.cortex.models.graphql.fragment.selections;

import com.daltanor.cortex.models.graphql.type.DateTime;
import com.daltanor.cortex.models.graphql.type.GraphQLID;
import com.daltanor.cortex.models.graphql.type.GraphQLString;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledSelection;

public final class leaderboardEventFragmentSelections {
    private static final List<CompiledSelection> root;

    public static final leaderboardEventFragmentSelections INSTANCE = new leaderboardEventFragmentSelections();

    static {
        List<CompiledSelection> selections;
        GraphQLID.Companion graphQLID = GraphQLID.Companion;
        CompiledField idField = new CompiledField.Builder("id", graphQLID.getType()).build();
        GraphQLString.Companion graphQLString = GraphQLString.Companion;
        CompiledField titleField = new CompiledField.Builder("title", graphQLString.getType()).build();
        DateTime.Companion dateTime = DateTime.Companion;
        // startDate and endDate share the DateTime scalar. With no non-null wrapper, every field
        // here is nullable.
        selections = CollectionsKt.listOf(idField, titleField, new CompiledField.Builder("startDate", dateTime.getType()).build(), new CompiledField.Builder("endDate", dateTime.getType()).build(), new CompiledField.Builder("iconUrl", graphQLString.getType()).build());
        root = selections;
    }

    private leaderboardEventFragmentSelections() {
    }

    /**
     * Same list object on every call.
     */
    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
