/*
 * Describes the selection for a createReward mutation that passes the origin and originType
 * variables. It reads back the created CortexReward through the shared rewardFragmentSelections
 * tree, the same fragment the claimReward mutation uses. The static block builds the child list
 * and then the root field returned by getRoot.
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

public final class CreateRewardMutationSelections {
    public static final CreateRewardMutationSelections INSTANCE;
    private static final List<CompiledSelection> createReward;
    private static final List<CompiledSelection> root;

    static {
        CreateRewardMutationSelections createRewardMutationSelections = new CreateRewardMutationSelections();
        INSTANCE = createRewardMutationSelections;
        // __typename is non-null and always requested so the fragment, whose possible types list
        // only CortexReward, can be matched to the returned object.
        createReward = CollectionsKt.listOf(new CompiledField.Builder("__typename", new CompiledNotNullType(GraphQLString.Companion.getType())).build(), new CompiledFragment.Builder("CortexReward", CollectionsKt.listOf("CortexReward")).selections(rewardFragmentSelections.INSTANCE.getRoot()).build());
        // origin and originType are separate variables, each bound to the argument of the same
        // name.
        root = CollectionsKt.listOf(new CompiledField.Builder("createReward", CortexReward.Companion.getType()).arguments(CollectionsKt.listOf(new CompiledArgument("origin", new CompiledVariable("origin"), false), new CompiledArgument("originType", new CompiledVariable("originType"), false))).selections(createReward).build());
    }

    private CreateRewardMutationSelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
