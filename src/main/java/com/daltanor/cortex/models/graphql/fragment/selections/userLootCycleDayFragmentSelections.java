/*
 * Describes, as Apollo compiled selections, the fields a loot cycle day fragment selects,
 * including a nested reward object. The static initializer first builds the reward sub-selection
 * list and stores it in its own static field. It then builds the root list, whose last entry is
 * the reward field carrying that sub-list. Only root is exposed, through getRoot on the single
 * INSTANCE; the reward list is reached only as the nested selections of that field.
 */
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

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledSelection;

public final class userLootCycleDayFragmentSelections {
    /**
     * Sub-selection for the reward object. It must be assigned before the root list is built,
     * because the reward field reads this static field and would get null if it were read earlier.
     */
    private static final List<CompiledSelection> reward;
    private static final List<CompiledSelection> root;

    public static final userLootCycleDayFragmentSelections INSTANCE = new userLootCycleDayFragmentSelections();

    static {
        List<CompiledSelection> rewardSelections;
        List<CompiledSelection> rootSelections;
        GraphQLInt.Companion graphQLInt = GraphQLInt.Companion;
        CompiledField amountField = new CompiledField.Builder("amount", graphQLInt.getType()).build();
        GraphQLString.Companion graphQLString = GraphQLString.Companion;
        CompiledField createdAtField = new CompiledField.Builder("createdAt", graphQLString.getType()).build();
        CompiledField currencyField = new CompiledField.Builder("currency", CortexRewardCurrency.Companion.getType()).build();
        CompiledField originField = new CompiledField.Builder("origin", graphQLString.getType()).build();
        // The same eight fields, types and order as the reward fragment's list, built here
        // separately rather than taken from that class.
        rewardSelections = CollectionsKt.listOf(amountField, createdAtField, currencyField, originField, new CompiledField.Builder("originType", RewardOriginType.Companion.getType()).build(), new CompiledField.Builder("state", CortexRewardState.Companion.getType()).build(), new CompiledField.Builder("userRazerId", graphQLString.getType()).build(), new CompiledField.Builder("uuid", graphQLString.getType()).build());
        reward = rewardSelections;
        CompiledField dayNumberField = new CompiledField.Builder("dayNumber", graphQLInt.getType()).build();
        // A separate day-level amount field. It does not clash with the reward's amount, because
        // that one sits under the reward field.
        CompiledField dayAmountField = new CompiledField.Builder("amount", graphQLInt.getType()).build();
        CompiledField dayCurrencyField = new CompiledField.Builder("currency", CortexRewardCurrency.Companion.getType()).build();
        CompiledField prizeUrlField = new CompiledField.Builder("prizeUrl", graphQLString.getType()).build();
        DateTime.Companion dateTime = DateTime.Companion;
        CompiledField startsAtField = new CompiledField.Builder("startsAt", dateTime.getType()).build();
        CompiledField endsAtField = new CompiledField.Builder("endsAt", dateTime.getType()).build();
        CompiledField isClaimedField = new CompiledField.Builder("isClaimed", GraphQLBoolean.Companion.getType()).build();
        CompiledField isBonusDayField = new CompiledField.Builder("isBonusDay", GraphQLBoolean.Companion.getType()).build();
        // The reward field is typed as the CortexReward object and given the reward list as its
        // sub-selections, so this fragment reaches into the reward object for those eight fields.
        // The eight day-level fields come first in argument order.
        rootSelections = CollectionsKt.listOf(dayNumberField, dayAmountField, dayCurrencyField, prizeUrlField, startsAtField, endsAtField, isClaimedField, isBonusDayField, new CompiledField.Builder("reward", CortexReward.Companion.getType()).selections(reward).build());
        root = rootSelections;
    }

    private userLootCycleDayFragmentSelections() {
    }

    /**
     * Returns root with the nested reward selections already attached.
     */
    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
