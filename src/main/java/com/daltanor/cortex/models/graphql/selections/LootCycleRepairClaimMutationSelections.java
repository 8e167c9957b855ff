/*
 * Describes claiming one loot cycle repair. The field lootCycleRepairClaim takes a uuid variable
 * and returns a single LootCycleRepair. That object's fields come from
 * lootCycleRepairFragmentSelections, which the pending-repairs selection also uses. Children are
 * assigned before root, and INSTANCE.getRoot returns the root.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.fragment.selections.lootCycleRepairFragmentSelections;
import com.daltanor.cortex.models.graphql.type.GraphQLString;
import com.daltanor.cortex.models.graphql.type.LootCycleRepair;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledFragment;
import com.apollographql.apollo3.api.CompiledSelection;
import com.apollographql.apollo3.api.CompiledNotNullType;
import com.apollographql.apollo3.api.CompiledVariable;

public final class LootCycleRepairClaimMutationSelections {
    public static final LootCycleRepairClaimMutationSelections INSTANCE = new LootCycleRepairClaimMutationSelections();
    private static final List<CompiledSelection> lootCycleRepairClaim;
    private static final List<CompiledSelection> root;

    static {
        // The non-null __typename is what the LootCycleRepair fragment condition is checked
        // against before its fields are applied.
        lootCycleRepairClaim = CollectionsKt.listOf(new CompiledField.Builder("__typename", new CompiledNotNullType(GraphQLString.Companion.getType())).build(), new CompiledFragment.Builder("LootCycleRepair", CollectionsKt.listOf("LootCycleRepair")).selections(lootCycleRepairFragmentSelections.INSTANCE.getRoot()).build());
        // Returns a single object, not a list, unlike the pending-repairs selection that uses the
        // same fragment. uuid is bound to a same-named variable.
        root = CollectionsKt.listOf(new CompiledField.Builder("lootCycleRepairClaim", LootCycleRepair.Companion.getType()).arguments(CollectionsKt.listOf(new CompiledArgument("uuid", new CompiledVariable("uuid"), false))).selections(lootCycleRepairClaim).build());
    }

    private LootCycleRepairClaimMutationSelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
