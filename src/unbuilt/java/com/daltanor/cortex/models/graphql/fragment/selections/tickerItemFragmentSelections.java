package com.daltanor.cortex.models.graphql.fragment.selections;

import com.daltanor.cortex.models.graphql.type.CortexRewardOriginType;
import com.daltanor.cortex.models.graphql.type.GraphQLInt;
import com.daltanor.cortex.models.graphql.type.GraphQLString;

import java.util.List;

import ve.q_2;

import y.l_2;
import y.r_2;

/**
 * Field selection for a ticker item, with amount, nickname and originType only.
 */
public final class tickerItemFragmentSelections {
    private static final List<r_2> root;

    public static final tickerItemFragmentSelections INSTANCE = new tickerItemFragmentSelections();

    static {
        List<r_2> selections;
        // originType is typed CortexRewardOriginType, unlike RewardOriginType in the reward
        // selections.
        selections = q_2.k(new l_2.a_2("amount", GraphQLInt.Companion.getType()).b(), new l_2.a_2("nickname", GraphQLString.Companion.getType()).b(), new l_2.a_2("originType", CortexRewardOriginType.Companion.getType()).b());
        root = selections;
    }

    private tickerItemFragmentSelections() {
    }

    public final List<r_2> getRoot() {
        return root;
    }
}
