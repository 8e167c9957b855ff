/*
 * Describes, as Apollo compiled selections, the seven fields a log-entry fragment selects: five
 * String identifiers, a JSON meta value and a step of the DtStep enum type. The list is built once
 * at class load and returned by getRoot on the single INSTANCE.
 */
package com.daltanor.cortex.models.graphql.fragment.selections;

import com.daltanor.cortex.models.graphql.type.DtStep;
import com.daltanor.cortex.models.graphql.type.GraphQLString;
import com.daltanor.cortex.models.graphql.type.JSON;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledSelection;

public final class dtLogFragmentSelections {
    private static final List<CompiledSelection> root;

    public static final dtLogFragmentSelections INSTANCE = new dtLogFragmentSelections();

    static {
        List<CompiledSelection> selections;
        GraphQLString.Companion graphQLString = GraphQLString.Companion;
        // Fields keep the order given here, which is not alphabetical. meta uses the JSON scalar,
        // so its contents are not described field by field.
        selections = CollectionsKt.listOf(new CompiledField.Builder("googleAdsId", graphQLString.getType()).build(), new CompiledField.Builder("deviceId", graphQLString.getType()).build(), new CompiledField.Builder("userRazerId", graphQLString.getType()).build(), new CompiledField.Builder("dtCampaignId", graphQLString.getType()).build(), new CompiledField.Builder("packageName", graphQLString.getType()).build(), new CompiledField.Builder("meta", JSON.Companion.getType()).build(), new CompiledField.Builder("step", DtStep.Companion.getType()).build());
        root = selections;
    }

    private dtLogFragmentSelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
