/*
 * Describes, as Apollo compiled selections, the three fields a ticker item fragment selects: an
 * Int amount, a String nickname and an origin type. The list is built once at class load and
 * returned by getRoot on the single INSTANCE.
 */
package com.daltanor.cortex.models.graphql.fragment.selections;

import com.daltanor.cortex.models.graphql.type.CortexRewardOriginType;
import com.daltanor.cortex.models.graphql.type.GraphQLInt;
import com.daltanor.cortex.models.graphql.type.GraphQLString;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledSelection;

public final class tickerItemFragmentSelections {
    private static final List<CompiledSelection> root;

    public static final tickerItemFragmentSelections INSTANCE = new tickerItemFragmentSelections();

    static {
        List<CompiledSelection> selections;
        // originType uses the CortexRewardOriginType enum type, not the RewardOriginType used by
        // the reward fragment, so the two same-named fields are described with different types.
        selections = CollectionsKt.listOf(new CompiledField.Builder("amount", GraphQLInt.Companion.getType()).build(), new CompiledField.Builder("nickname", GraphQLString.Companion.getType()).build(), new CompiledField.Builder("originType", CortexRewardOriginType.Companion.getType()).build());
        root = selections;
    }

    private tickerItemFragmentSelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
