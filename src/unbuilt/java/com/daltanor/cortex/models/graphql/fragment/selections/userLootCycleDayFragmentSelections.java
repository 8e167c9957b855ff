package com.daltanor.cortex.models.graphql.fragment.selections;

import com.daltanor.cortex.models.graphql.type.CortexReward;
import com.daltanor.cortex.models.graphql.type.CortexRewardCurrency;
import com.daltanor.cortex.models.graphql.type.CortexRewardState;
import com.daltanor.cortex.models.graphql.type.DateTime;
import com.daltanor.cortex.models.graphql.type.GraphQLBoolean;
import com.daltanor.cortex.models.graphql.type.GraphQLInt;
import com.daltanor.cortex.models.graphql.type.GraphQLString;
import com.daltanor.cortex.models.graphql.type.RewardOriginType;

import java.util.List;

import ve.q_2;

import y.l_2;
import y.r_2;

/**
 * Field selection for one loot cycle day, with a nested selection for its reward.
 */
public final class userLootCycleDayFragmentSelections {
    private static final List<r_2> reward;
    private static final List<r_2> root;

    public static final userLootCycleDayFragmentSelections INSTANCE = new userLootCycleDayFragmentSelections();

    static {
        List<r_2> rewardSelections;
        List<r_2> rootSelections;
        GraphQLInt.Companion graphQLInt = GraphQLInt.Companion;
        l_2 amountField = new l_2.a_2("amount", graphQLInt.getType()).b();
        GraphQLString.Companion graphQLString = GraphQLString.Companion;
        l_2 createdAtField = new l_2.a_2("createdAt", graphQLString.getType()).b();
        l_2 currencyField = new l_2.a_2("currency", CortexRewardCurrency.Companion.getType()).b();
        l_2 originField = new l_2.a_2("origin", graphQLString.getType()).b();
        // Same eight fields and types as rewardFragmentSelections, kept as a separate copy.
        rewardSelections = q_2.k(amountField, createdAtField, currencyField, originField, new l_2.a_2("originType", RewardOriginType.Companion.getType()).b(), new l_2.a_2("state", CortexRewardState.Companion.getType()).b(), new l_2.a_2("userRazerId", graphQLString.getType()).b(), new l_2.a_2("uuid", graphQLString.getType()).b());
        // Assigned before the reward field below reads it as its sub-selection.
        reward = rewardSelections;
        l_2 dayNumberField = new l_2.a_2("dayNumber", graphQLInt.getType()).b();
        // amount and currency appear both here on the day and inside reward. They are separate
        // fields at two levels, so the day-level ones use their own builders.
        l_2 dayAmountField = new l_2.a_2("amount", graphQLInt.getType()).b();
        l_2 dayCurrencyField = new l_2.a_2("currency", CortexRewardCurrency.Companion.getType()).b();
        l_2 prizeUrlField = new l_2.a_2("prizeUrl", graphQLString.getType()).b();
        DateTime.Companion dateTime = DateTime.Companion;
        l_2 startsAtField = new l_2.a_2("startsAt", dateTime.getType()).b();
        l_2 endsAtField = new l_2.a_2("endsAt", dateTime.getType()).b();
        l_2 isClaimedField = new l_2.a_2("isClaimed", GraphQLBoolean.Companion.getType()).b();
        l_2 isBonusDayField = new l_2.a_2("isBonusDay", GraphQLBoolean.Companion.getType()).b();
        // The reward field, typed CortexReward, is the only one given a sub-selection.
        rootSelections = q_2.k(dayNumberField, dayAmountField, dayCurrencyField, prizeUrlField, startsAtField, endsAtField, isClaimedField, isBonusDayField, new l_2.a_2("reward", CortexReward.Companion.getType()).c(reward).b());
        root = rootSelections;
    }

    private userLootCycleDayFragmentSelections() {
    }

    public final List<r_2> getRoot() {
        return root;
    }
}
