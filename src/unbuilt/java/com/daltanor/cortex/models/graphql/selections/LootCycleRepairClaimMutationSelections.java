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

public final class LootCycleRepairClaimMutationSelections {
    public static final LootCycleRepairClaimMutationSelections INSTANCE = new LootCycleRepairClaimMutationSelections();
    private static final List<LibraryViewModeListener> lootCycleRepairClaim;
    private static final List<LibraryViewModeListener> root;

    static {
        // The response fields come entirely from the shared LootCycleRepair fragment. They are
        // selected through an inline fragment placed beside the non-null __typename.
        lootCycleRepairClaim = Lists.listOf(new FieldSelection.Builder("__typename", StateFormatter.nonNull(GraphQLString.Companion.getType())).build(), new InlineFragment.Builder("LootCycleRepair", Lists.singletonList("LootCycleRepair")).selections(lootCycleRepairFragmentSelections.INSTANCE.getRoot()).build());
        // The mutation returns a single LootCycleRepair and is keyed by the uuid variable. Both
        // the argument and the variable are named "uuid".
        root = Lists.singletonList(new FieldSelection.Builder("lootCycleRepairClaim", LootCycleRepair.Companion.getType()).arguments(Lists.singletonList(new AchievementAdapter("uuid", new VariableRef("uuid"), false, 4, null))).selections(lootCycleRepairClaim).build());
    }

    private LootCycleRepairClaimMutationSelections() {
    }

    public final List<LibraryViewModeListener> getRoot() {
        return root;
    }
}
