/*
 * Describes the selection for a claimReward mutation that passes the adPackageName and uuid
 * variables. It reads the resulting CortexReward through the shared rewardFragmentSelections tree.
 * The static block builds the child list and then the root field, which getRoot returns.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.fragment.selections.rewardFragmentSelections;
import com.daltanor.cortex.models.graphql.type.CortexReward;
import com.daltanor.cortex.models.graphql.type.GraphQLString;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledFragment;
import com.apollographql.apollo3.api.CompiledNotNullType;
import com.apollographql.apollo3.api.CompiledSelection;
import com.apollographql.apollo3.api.CompiledVariable;

public final class ClaimRewardMutationSelections {
    public static final ClaimRewardMutationSelections INSTANCE;
    private static final List<CompiledSelection> claimReward;
    private static final List<CompiledSelection> root;

    static {
        ClaimRewardMutationSelections claimRewardMutationSelections = new ClaimRewardMutationSelections();
        INSTANCE = claimRewardMutationSelections;
        // The fragment's selections apply only when __typename is CortexReward, which is why the
        // type name is always requested and typed as a non-null string.
        claimReward = CollectionsKt.listOf(new CompiledField.Builder("__typename", new CompiledNotNullType(GraphQLString.Companion.getType())).build(), new CompiledFragment.Builder("CortexReward", CollectionsKt.listOf("CortexReward")).selections(rewardFragmentSelections.INSTANCE.getRoot()).build());
        // Both arguments come from operation variables of the same names. The root field is a
        // single CortexReward, not a list.
        root = CollectionsKt.listOf(new CompiledField.Builder("claimReward", CortexReward.Companion.getType()).arguments(CollectionsKt.listOf(new CompiledArgument("adPackageName", new CompiledVariable("adPackageName"), false), new CompiledArgument("uuid", new CompiledVariable("uuid"), false))).selections(claimReward).build());
    }

    private ClaimRewardMutationSelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
