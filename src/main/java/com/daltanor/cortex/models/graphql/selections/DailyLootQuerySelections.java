/*
 * Describes the selection for a dailyLoot query, limited by the limit variable. It reads a login
 * counter, two video flags, the reward for today and a list of rewards for coming days. The static
 * block builds the two reward field lists first, then the dailyLoot list that embeds them, then
 * root. The fields are declared in a different order from the one they are assigned in, and only
 * the assignment order matters. getRoot returns the root.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.CortexDailyLoot;
import com.daltanor.cortex.models.graphql.type.CortexDailyLootReward;
import com.daltanor.cortex.models.graphql.type.CortexRewardCurrency;
import com.daltanor.cortex.models.graphql.type.GraphQLBoolean;
import com.daltanor.cortex.models.graphql.type.GraphQLInt;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledListType;
import com.apollographql.apollo3.api.CompiledSelection;
import com.apollographql.apollo3.api.CompiledVariable;

public final class DailyLootQuerySelections {
    public static final DailyLootQuerySelections INSTANCE;
    private static final List<CompiledSelection> dailyLoot;
    private static final List<CompiledSelection> nextDays;
    private static final List<CompiledSelection> root;
    /**
     * Holds the same five fields as nextDays but in a separate list instance, so editing one list
     * does not change the other.
     */
    private static final List<CompiledSelection> todaysReward;

    static {
        DailyLootQuerySelections dailyLootQuerySelections = new DailyLootQuerySelections();
        INSTANCE = dailyLootQuerySelections;
        nextDays = CollectionsKt.listOf(new CompiledField.Builder("loginsRequired", GraphQLInt.Companion.getType()).build(), new CompiledField.Builder("isBonus", GraphQLBoolean.Companion.getType()).build(), new CompiledField.Builder("amount", GraphQLInt.Companion.getType()).build(), new CompiledField.Builder("claimed", GraphQLBoolean.Companion.getType()).build(), new CompiledField.Builder("currency", CortexRewardCurrency.Companion.getType()).build());
        todaysReward = CollectionsKt.listOf(new CompiledField.Builder("loginsRequired", GraphQLInt.Companion.getType()).build(), new CompiledField.Builder("isBonus", GraphQLBoolean.Companion.getType()).build(), new CompiledField.Builder("amount", GraphQLInt.Companion.getType()).build(), new CompiledField.Builder("claimed", GraphQLBoolean.Companion.getType()).build(), new CompiledField.Builder("currency", CortexRewardCurrency.Companion.getType()).build());
        // nextDays is wrapped in CompiledListType, so its child selections apply to each entry,
        // while todaysReward is a single CortexDailyLootReward. For example, loginsRequired is
        // read once for today and once per element of nextDays.
        dailyLoot = CollectionsKt.listOf(new CompiledField.Builder("loginCounter", GraphQLInt.Companion.getType()).build(), new CompiledField.Builder("isVideoShowed", GraphQLBoolean.Companion.getType()).build(), new CompiledField.Builder("isVideoRewardClaimed", GraphQLBoolean.Companion.getType()).build(), new CompiledField.Builder("nextDays", new CompiledListType(CortexDailyLootReward.Companion.getType())).selections(nextDays).build(), new CompiledField.Builder("todaysReward", CortexDailyLootReward.Companion.getType()).selections(todaysReward).build());
        // limit is passed through from the operation variable of the same name and is not flagged
        // as a key argument.
        root = CollectionsKt.listOf(new CompiledField.Builder("dailyLoot", CortexDailyLoot.Companion.getType()).arguments(CollectionsKt.listOf(new CompiledArgument("limit", new CompiledVariable("limit"), false))).selections(dailyLoot).build());
    }

    private DailyLootQuerySelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
