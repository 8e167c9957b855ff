/*
 * Describes, as Apollo compiled selections, the seven fields an elite rank fragment selects: three
 * String fields for the name and icon URLs, and four Int amounts and thresholds. A static
 * initializer builds the list once, and getRoot on the single INSTANCE returns it.
 */
package com.daltanor.cortex.models.graphql.fragment.selections;

import com.daltanor.cortex.models.graphql.type.GraphQLInt;
import com.daltanor.cortex.models.graphql.type.GraphQLString;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledSelection;

public final class eliteRankFragmentSelections {
    private static final List<CompiledSelection> root;

    public static final eliteRankFragmentSelections INSTANCE = new eliteRankFragmentSelections();

    static {
        List<CompiledSelection> selections;
        GraphQLString.Companion graphQLString = GraphQLString.Companion;
        CompiledField iconUrlField = new CompiledField.Builder("iconUrl", graphQLString.getType()).build();
        CompiledField smallIconUrlField = new CompiledField.Builder("smallIconUrl", graphQLString.getType()).build();
        CompiledField nameField = new CompiledField.Builder("name", graphQLString.getType()).build();
        GraphQLInt.Companion graphQLInt = GraphQLInt.Companion;
        // The order is iconUrl, smallIconUrl, name, then the four Int fields in argument order.
        // None is wrapped as non-null, so all seven are described as nullable.
        selections = CollectionsKt.listOf(iconUrlField, smallIconUrlField, nameField, new CompiledField.Builder("minLevelRequired", graphQLInt.getType()).build(), new CompiledField.Builder("sessionTrackerXpAmount", graphQLInt.getType()).build(), new CompiledField.Builder("bonusDailyLootSilverAmount", graphQLInt.getType()).build(), new CompiledField.Builder("silverPerRankReward", graphQLInt.getType()).build());
        root = selections;
    }

    private eliteRankFragmentSelections() {
    }

    /**
     * Returns the list built at class load, the same object on every call.
     */
    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
