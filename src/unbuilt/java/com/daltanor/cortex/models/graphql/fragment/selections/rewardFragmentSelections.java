package com.daltanor.cortex.models.graphql.fragment.selections;

import com.daltanor.cortex.models.graphql.type.CortexRewardCurrency;
import com.daltanor.cortex.models.graphql.type.CortexRewardState;
import com.daltanor.cortex.models.graphql.type.GraphQLInt;
import com.daltanor.cortex.models.graphql.type.GraphQLString;
import com.daltanor.cortex.models.graphql.type.RewardOriginType;

import java.util.List;

import ve.q_2;

import y.l_2;
import y.r_2;

/**
 * Field selection for a reward. userLootCycleDayFragmentSelections repeats these eight fields for
 * its nested reward instead of using this list, so a change here is not carried there.
 */
public final class rewardFragmentSelections {
    private static final List<r_2> root;

    public static final rewardFragmentSelections INSTANCE = new rewardFragmentSelections();

    static {
        List<r_2> selections;
        GraphQLInt.Companion graphQLInt = GraphQLInt.Companion;
        l_2 amountField = new l_2.a_2("amount", graphQLInt.getType()).b();
        GraphQLString.Companion graphQLString = GraphQLString.Companion;
        // originType uses RewardOriginType, not the CortexRewardOriginType used by the ticker item
        // selection.
        selections = q_2.k(amountField, new l_2.a_2("createdAt", graphQLString.getType()).b(), new l_2.a_2("currency", CortexRewardCurrency.Companion.getType()).b(), new l_2.a_2("origin", graphQLString.getType()).b(), new l_2.a_2("originType", RewardOriginType.Companion.getType()).b(), new l_2.a_2("state", CortexRewardState.Companion.getType()).b(), new l_2.a_2("userRazerId", graphQLString.getType()).b(), new l_2.a_2("uuid", graphQLString.getType()).b());
        root = selections;
    }

    private rewardFragmentSelections() {
    }

    public final List<r_2> getRoot() {
        return root;
    }
}
