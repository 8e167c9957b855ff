package com.daltanor.cortex.models.graphql.fragment.selections;

import com.daltanor.cortex.models.graphql.type.GraphQLString;
import com.daltanor.cortex.models.graphql.type.JSON;
import com.daltanor.cortex.models.graphql.type.P2PStep;

import java.util.List;

import ve.q_2;

import y.l_2;
import y.r_2;

/**
 * Field selection for the p2pLog fragment. It has the same leading fields as
 * dtLogFragmentSelections, but uses campaignId, types step as P2PStep, and adds partnerKey at the
 * end.
 */
public final class p2pLogFragmentSelections {
    private static final List<r_2> root;

    public static final p2pLogFragmentSelections INSTANCE = new p2pLogFragmentSelections();

    static {
        List<r_2> selections;
        GraphQLString.Companion graphQLString = GraphQLString.Companion;
        selections = q_2.k(new l_2.a_2("googleAdsId", graphQLString.getType()).b(), new l_2.a_2("deviceId", graphQLString.getType()).b(), new l_2.a_2("userRazerId", graphQLString.getType()).b(), new l_2.a_2("campaignId", graphQLString.getType()).b(), new l_2.a_2("packageName", graphQLString.getType()).b(), new l_2.a_2("meta", JSON.Companion.getType()).b(), new l_2.a_2("step", P2PStep.Companion.getType()).b(), new l_2.a_2("partnerKey", graphQLString.getType()).b());
        root = selections;
    }

    private p2pLogFragmentSelections() {
    }

    /**
     * Returns the same list on every call.
     */
    public final List<r_2> getRoot() {
        return root;
    }
}
