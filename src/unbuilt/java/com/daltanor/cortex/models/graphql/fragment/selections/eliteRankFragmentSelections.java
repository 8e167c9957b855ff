package com.daltanor.cortex.models.graphql.fragment.selections;

import com.daltanor.cortex.models.graphql.type.GraphQLInt;
import com.daltanor.cortex.models.graphql.type.GraphQLString;

import java.util.List;

import ve.q_2;

import y.l_2;
import y.r_2;

/**
 * Field selection for the elite rank fragment, with three String fields then four Int fields,
 * built once on class initialization.
 */
public final class eliteRankFragmentSelections {
    private static final List<r_2> root;

    public static final eliteRankFragmentSelections INSTANCE = new eliteRankFragmentSelections();

    static {
        List<r_2> selections;
        GraphQLString.Companion graphQLString = GraphQLString.Companion;
        l_2 iconUrlField = new l_2.a_2("iconUrl", graphQLString.getType()).b();
        l_2 smallIconUrlField = new l_2.a_2("smallIconUrl", graphQLString.getType()).b();
        l_2 nameField = new l_2.a_2("name", graphQLString.getType()).b();
        GraphQLInt.Companion graphQLInt = GraphQLInt.Companion;
        // minLevelRequired, sessionTrackerXpAmount, bonusDailyLootSilverAmount and
        // silverPerRankReward are all Int, and no DateTime or ID field is requested.
        selections = q_2.k(iconUrlField, smallIconUrlField, nameField, new l_2.a_2("minLevelRequired", graphQLInt.getType()).b(), new l_2.a_2("sessionTrackerXpAmount", graphQLInt.getType()).b(), new l_2.a_2("bonusDailyLootSilverAmount", graphQLInt.getType()).b(), new l_2.a_2("silverPerRankReward", graphQLInt.getType()).b());
        root = selections;
    }

    private eliteRankFragmentSelections() {
    }

    public final List<r_2> getRoot() {
        return root;
    }
}
