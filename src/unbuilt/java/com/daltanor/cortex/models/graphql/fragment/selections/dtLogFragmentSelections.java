package com.daltanor.cortex.models.graphql.fragment.selections;

import com.daltanor.cortex.models.graphql.type.DtStep;
import com.daltanor.cortex.models.graphql.type.GraphQLString;
import com.daltanor.cortex.models.graphql.type.JSON;

import java.util.List;

import ve.q_2;

import y.l_2;
import y.r_2;

/**
 * Field selection for the dtLog fragment. Its leading fields and meta match
 * p2pLogFragmentSelections, but the campaign field here is dtCampaignId and step uses DtStep.
 */
public final class dtLogFragmentSelections {
    private static final List<r_2> root;

    public static final dtLogFragmentSelections INSTANCE = new dtLogFragmentSelections();

    static {
        List<r_2> selections;
        GraphQLString.Companion graphQLString = GraphQLString.Companion;
        selections = q_2.k(new l_2.a_2("googleAdsId", graphQLString.getType()).b(), new l_2.a_2("deviceId", graphQLString.getType()).b(), new l_2.a_2("userRazerId", graphQLString.getType()).b(), new l_2.a_2("dtCampaignId", graphQLString.getType()).b(), new l_2.a_2("packageName", graphQLString.getType()).b(), new l_2.a_2("meta", JSON.Companion.getType()).b(), new l_2.a_2("step", DtStep.Companion.getType()).b());
        root = selections;
    }

    private dtLogFragmentSelections() {
    }

    /**
     * Returns the same shared list on every call.
     */
    public final List<r_2> getRoot() {
        return root;
    }
}
