package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.fragment.selections.lootCycleRepairFragmentSelections;
import com.daltanor.cortex.models.graphql.type.GraphQLString;
import com.daltanor.cortex.models.graphql.type.LootCycleRepair;

import java.util.List;

import collections.Lists;

import compiled.AchievementAdapter;
import compiled.FieldSelection;
import compiled.InlineFragment;
import compiled.LibraryViewModeListener;
import compiled.StateFormatter;
import compiled.VariableRef;

public final class LootCycleRepairsPendingQuerySelections {
    public static final LootCycleRepairsPendingQuerySelections INSTANCE = new LootCycleRepairsPendingQuerySelections();
    private static final List<LibraryViewModeListener> lootCycleRepairsPending;
    private static final List<LibraryViewModeListener> root;

    static {
        // This is the same selection as the claim mutation: __typename plus the shared
        // LootCycleRepair fragment. Both trees change together whenever that fragment changes.
        lootCycleRepairsPending = Lists.listOf(new FieldSelection.Builder("__typename", StateFormatter.nonNull(GraphQLString.Companion.getType())).build(), new InlineFragment.Builder("LootCycleRepair", Lists.singletonList("LootCycleRepair")).selections(lootCycleRepairFragmentSelections.INSTANCE.getRoot()).build());
        // Unlike the claim mutation, this field returns a list of repairs, filtered by the
        // lootCycleUuid variable. The selection applies to each element.
        root = Lists.singletonList(new FieldSelection.Builder("lootCycleRepairsPending", StateFormatter.list(LootCycleRepair.Companion.getType())).arguments(Lists.singletonList(new AchievementAdapter("lootCycleUuid", new VariableRef("lootCycleUuid"), false, 4, null))).selections(lootCycleRepairsPending).build());
    }

    private LootCycleRepairsPendingQuerySelections() {
    }

    public final List<LibraryViewModeListener> getRoot() {
        return root;
    }
}
