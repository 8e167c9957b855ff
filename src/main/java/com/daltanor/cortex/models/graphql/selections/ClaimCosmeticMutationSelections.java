/*
 * Describes the selection for a claimCosmetic mutation that sends three variables: isVideoWatched,
 * redeemCode and uuid. It reads the returned Cosmetic through the shared
 * cosmeticFragmentSelections tree. The child list is built first and then nested under the root
 * field that getRoot returns.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.fragment.selections.cosmeticFragmentSelections;
import com.daltanor.cortex.models.graphql.type.Cosmetic;
import com.daltanor.cortex.models.graphql.type.GraphQLString;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledFragment;
import com.apollographql.apollo3.api.CompiledNotNullType;
import com.apollographql.apollo3.api.CompiledSelection;
import com.apollographql.apollo3.api.CompiledVariable;

public final class ClaimCosmeticMutationSelections {
    public static final ClaimCosmeticMutationSelections INSTANCE;
    private static final List<CompiledSelection> claimCosmetic;
    private static final List<CompiledSelection> root;

    static {
        ClaimCosmeticMutationSelections claimCosmeticMutationSelections = new ClaimCosmeticMutationSelections();
        INSTANCE = claimCosmeticMutationSelections;
        // A not-null __typename plus a fragment limited to the Cosmetic type, whose fields come
        // from the fragment's own root list.
        claimCosmetic = CollectionsKt.listOf(new CompiledField.Builder("__typename", new CompiledNotNullType(GraphQLString.Companion.getType())).build(), new CompiledFragment.Builder("Cosmetic", CollectionsKt.listOf("Cosmetic")).selections(cosmeticFragmentSelections.INSTANCE.getRoot()).build());
        // Each argument is bound to the operation variable with the same name, in the order
        // listed, and none is flagged as a key argument.
        root = CollectionsKt.listOf(new CompiledField.Builder("claimCosmetic", Cosmetic.Companion.getType()).arguments(CollectionsKt.listOf(new CompiledArgument("isVideoWatched", new CompiledVariable("isVideoWatched"), false), new CompiledArgument("redeemCode", new CompiledVariable("redeemCode"), false), new CompiledArgument("uuid", new CompiledVariable("uuid"), false))).selections(claimCosmetic).build());
    }

    private ClaimCosmeticMutationSelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
