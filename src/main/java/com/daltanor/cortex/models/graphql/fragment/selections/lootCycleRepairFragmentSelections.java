/*
 * Describes, as Apollo compiled selections, the 13 fields a loot cycle repair fragment selects,
 * listed alphabetically with their GraphQL types. Timestamps are DateTime, counts and price are
 * Int, currency and state are enum types, and meta is JSON. The list is built once in the static
 * initializer and returned by getRoot on the single INSTANCE. All fields are nullable in this
 * description.
 */
package com.daltanor.cortex.models.graphql.fragment.selections;

import com.daltanor.cortex.models.graphql.type.DateTime;
import com.daltanor.cortex.models.graphql.type.GraphQLID;
import com.daltanor.cortex.models.graphql.type.GraphQLInt;
import com.daltanor.cortex.models.graphql.type.GraphQLString;
import com.daltanor.cortex.models.graphql.type.JSON;
import com.daltanor.cortex.models.graphql.type.LootCycleRepairCurrency;
import com.daltanor.cortex.models.graphql.type.LootCycleRepairState;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledSelection;

public final class lootCycleRepairFragmentSelections {
    private static final List<CompiledSelection> root;

    public static final lootCycleRepairFragmentSelections INSTANCE = new lootCycleRepairFragmentSelections();

    static {
        List<CompiledSelection> selections;
        // Kept in a local because it is used twice: for createdAt here and for updatedAt near the
        // end of the list.
        DateTime.Companion dateTime = DateTime.Companion;
        CompiledField createdAtField = new CompiledField.Builder("createdAt", dateTime.getType()).build();
        CompiledField currencyField = new CompiledField.Builder("currency", LootCycleRepairCurrency.Companion.getType()).build();
        GraphQLInt.Companion graphQLInt = GraphQLInt.Companion;
        CompiledField cycleNumberField = new CompiledField.Builder("cycleNumber", graphQLInt.getType()).build();
        CompiledField daysRepairedField = new CompiledField.Builder("daysRepaired", graphQLInt.getType()).build();
        CompiledField deviceIdField = new CompiledField.Builder("deviceId", GraphQLString.Companion.getType()).build();
        // Both id (ID scalar) and uuid (String) are selected as separate fields, and lootCycleUuid
        // is a String rather than an ID. The order of arguments is the order of the list.
        selections = CollectionsKt.listOf(createdAtField, currencyField, cycleNumberField, daysRepairedField, deviceIdField, new CompiledField.Builder("id", GraphQLID.Companion.getType()).build(), new CompiledField.Builder("lootCycleUuid", GraphQLString.Companion.getType()).build(), new CompiledField.Builder("meta", JSON.Companion.getType()).build(), new CompiledField.Builder("price", graphQLInt.getType()).build(), new CompiledField.Builder("state", LootCycleRepairState.Companion.getType()).build(), new CompiledField.Builder("updatedAt", dateTime.getType()).build(), new CompiledField.Builder("userRazerId", GraphQLString.Companion.getType()).build(), new CompiledField.Builder("uuid", GraphQLString.Companion.getType()).build());
        root = selections;
    }

    private lootCycleRepairFragmentSelections() {
    }

    /**
     * Returns the shared list built at class load.
     */
    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
