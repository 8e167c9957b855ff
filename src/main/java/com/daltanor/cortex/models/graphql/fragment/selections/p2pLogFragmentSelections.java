/*
 * Describes, as Apollo compiled selections, the eight fields a log-entry fragment selects: String
 * identifiers, a JSON meta value, a P2PStep enum step and a partner key. The list is built once at
 * class load and returned by getRoot on the single INSTANCE.
 */
package com.daltanor.cortex.models.graphql.fragment.selections;

import com.daltanor.cortex.models.graphql.type.GraphQLString;
import com.daltanor.cortex.models.graphql.type.JSON;
import com.daltanor.cortex.models.graphql.type.P2PStep;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledSelection;

public final class p2pLogFragmentSelections {
    private static final List<CompiledSelection> root;

    public static final p2pLogFragmentSelections INSTANCE = new p2pLogFragmentSelections();

    static {
        List<CompiledSelection> selections;
        GraphQLString.Companion graphQLString = GraphQLString.Companion;
        // The first seven entries follow the DT log fragment's order, with campaignId in place of
        // dtCampaignId and P2PStep in place of DtStep. partnerKey is appended last.
        selections = CollectionsKt.listOf(new CompiledField.Builder("googleAdsId", graphQLString.getType()).build(), new CompiledField.Builder("deviceId", graphQLString.getType()).build(), new CompiledField.Builder("userRazerId", graphQLString.getType()).build(), new CompiledField.Builder("campaignId", graphQLString.getType()).build(), new CompiledField.Builder("packageName", graphQLString.getType()).build(), new CompiledField.Builder("meta", JSON.Companion.getType()).build(), new CompiledField.Builder("step", P2PStep.Companion.getType()).build(), new CompiledField.Builder("partnerKey", graphQLString.getType()).build());
        root = selections;
    }

    private p2pLogFragmentSelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
