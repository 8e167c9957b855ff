/*
 * Describes fetching the repairs still pending for one loot cycle. The field
 * lootCycleRepairsPending takes a lootCycleUuid variable and returns a list of LootCycleRepair
 * objects. Each element uses the same LootCycleRepair fragment as the claim selection, so a change
 * to that fragment affects both. The child list is assigned before root, and getRoot on INSTANCE
 * returns it.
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
import com.apollographql.apollo3.api.CompiledListType;
import com.apollographql.apollo3.api.CompiledNotNullType;
import com.apollographql.apollo3.api.CompiledVariable;

public final class LootCycleRepairsPendingQuerySelections {
    public static final LootCycleRepairsPendingQuerySelections INSTANCE = new LootCycleRepairsPendingQuerySelections();
    private static final List<CompiledSelection> lootCycleRepairsPending;
    private static final List<CompiledSelection> root;

    static {
        // Each element selects its non-null __typename so the LootCycleRepair fragment's fields
        // apply only to objects of that type.
        lootCycleRepairsPending = CollectionsKt.listOf(new CompiledField.Builder("__typename", new CompiledNotNullType(GraphQLString.Companion.getType())).build(), new CompiledFragment.Builder("LootCycleRepair", CollectionsKt.listOf("LootCycleRepair")).selections(lootCycleRepairFragmentSelections.INSTANCE.getRoot()).build());
        // The CompiledListType wrapper makes every repair in the returned list use the element
        // selection above. lootCycleUuid comes from a same-named variable.
        root = CollectionsKt.listOf(new CompiledField.Builder("lootCycleRepairsPending", new CompiledListType(LootCycleRepair.Companion.getType())).arguments(CollectionsKt.listOf(new CompiledArgument("lootCycleUuid", new CompiledVariable("lootCycleUuid"), false))).selections(lootCycleRepairsPending).build());
    }

    private LootCycleRepairsPendingQuerySelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
