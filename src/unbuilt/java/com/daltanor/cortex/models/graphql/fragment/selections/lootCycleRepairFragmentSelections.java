package com.daltanor.cortex.models.graphql.fragment.selections;

import com.daltanor.cortex.models.graphql.type.DateTime;
import com.daltanor.cortex.models.graphql.type.GraphQLID;
import com.daltanor.cortex.models.graphql.type.GraphQLInt;
import com.daltanor.cortex.models.graphql.type.GraphQLString;
import com.daltanor.cortex.models.graphql.type.JSON;
import com.daltanor.cortex.models.graphql.type.LootCycleRepairCurrency;
import com.daltanor.cortex.models.graphql.type.LootCycleRepairState;

import java.util.List;

import ve.q_2;

import y.l_2;
import y.r_2;

/**
 * Field selection for a loot cycle repair record, built once on class initialization.
 */
public final class lootCycleRepairFragmentSelections {
    private static final List<r_2> root;

    public static final lootCycleRepairFragmentSelections INSTANCE = new lootCycleRepairFragmentSelections();

    static {
        List<r_2> selections;
        DateTime.Companion dateTime = DateTime.Companion;
        // createdAt and updatedAt are DateTime here, unlike the String createdAt in the reward
        // selections.
        l_2 createdAtField = new l_2.a_2("createdAt", dateTime.getType()).b();
        l_2 currencyField = new l_2.a_2("currency", LootCycleRepairCurrency.Companion.getType()).b();
        GraphQLInt.Companion graphQLInt = GraphQLInt.Companion;
        l_2 cycleNumberField = new l_2.a_2("cycleNumber", graphQLInt.getType()).b();
        l_2 daysRepairedField = new l_2.a_2("daysRepaired", graphQLInt.getType()).b();
        l_2 deviceIdField = new l_2.a_2("deviceId", GraphQLString.Companion.getType()).b();
        // id uses the ID type while uuid, lootCycleUuid and userRazerId are plain Strings. meta
        // uses the JSON scalar.
        selections = q_2.k(createdAtField, currencyField, cycleNumberField, daysRepairedField, deviceIdField, new l_2.a_2("id", GraphQLID.Companion.getType()).b(), new l_2.a_2("lootCycleUuid", GraphQLString.Companion.getType()).b(), new l_2.a_2("meta", JSON.Companion.getType()).b(), new l_2.a_2("price", graphQLInt.getType()).b(), new l_2.a_2("state", LootCycleRepairState.Companion.getType()).b(), new l_2.a_2("updatedAt", dateTime.getType()).b(), new l_2.a_2("userRazerId", GraphQLString.Companion.getType()).b(), new l_2.a_2("uuid", GraphQLString.Companion.getType()).b());
        root = selections;
    }

    private lootCycleRepairFragmentSelections() {
    }

    /**
     * Returns the shared list built in the static block.
     */
    public final List<r_2> getRoot() {
        return root;
    }
}
