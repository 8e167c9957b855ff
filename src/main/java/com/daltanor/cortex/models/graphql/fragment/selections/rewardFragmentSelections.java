/*
 * Describes, as Apollo compiled selections, the eight fields a reward fragment selects: an Int
 * amount, a String timestamp, String identifiers, and three enum-typed fields for currency, origin
 * type and state. The list is built once at class load and returned by getRoot on the single
 * INSTANCE.
 */
package com.daltanor.cortex.models.graphql.fragment.selections;

import com.daltanor.cortex.models.graphql.type.CortexRewardCurrency;
import com.daltanor.cortex.models.graphql.type.CortexRewardState;
import com.daltanor.cortex.models.graphql.type.GraphQLInt;
import com.daltanor.cortex.models.graphql.type.GraphQLString;
import com.daltanor.cortex.models.graphql.type.RewardOriginType;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledSelection;

public final class rewardFragmentSelections {
    private static final List<CompiledSelection> root;

    public static final rewardFragmentSelections INSTANCE = new rewardFragmentSelections();

    static {
        List<CompiledSelection> selections;
        GraphQLInt.Companion graphQLInt = GraphQLInt.Companion;
        CompiledField amountField = new CompiledField.Builder("amount", graphQLInt.getType()).build();
        GraphQLString.Companion graphQLString = GraphQLString.Companion;
        // The same eight fields, types and order are written out again as the reward sub-selection
        // in the loot cycle day fragment, so a change here does not carry over there. createdAt is
        // a String, not a DateTime.
        selections = CollectionsKt.listOf(amountField, new CompiledField.Builder("createdAt", graphQLString.getType()).build(), new CompiledField.Builder("currency", CortexRewardCurrency.Companion.getType()).build(), new CompiledField.Builder("origin", graphQLString.getType()).build(), new CompiledField.Builder("originType", RewardOriginType.Companion.getType()).build(), new CompiledField.Builder("state", CortexRewardState.Companion.getType()).build(), new CompiledField.Builder("userRazerId", graphQLString.getType()).build(), new CompiledField.Builder("uuid", graphQLString.getType()).build());
        root = selections;
    }

    private rewardFragmentSelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
