/*
 * Describes the selection for a query that lists availableCosmetics, narrowed by the filter
 * variable. Each Cosmetic is read through the shared cosmeticFragmentSelections tree, the same
 * fragment the claimCosmetic mutation uses. The static block builds the child list first and then
 * the root list field that getRoot returns.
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
import com.apollographql.apollo3.api.CompiledListType;
import com.apollographql.apollo3.api.CompiledNotNullType;
import com.apollographql.apollo3.api.CompiledSelection;
import com.apollographql.apollo3.api.CompiledVariable;

public final class CosmeticsQuerySelections {
    public static final CosmeticsQuerySelections INSTANCE;
    private static final List<CompiledSelection> availableCosmetics;
    private static final List<CompiledSelection> root;

    static {
        CosmeticsQuerySelections cosmeticsQuerySelections = new CosmeticsQuerySelections();
        INSTANCE = cosmeticsQuerySelections;
        availableCosmetics = CollectionsKt.listOf(new CompiledField.Builder("__typename", new CompiledNotNullType(GraphQLString.Companion.getType())).build(), new CompiledFragment.Builder("Cosmetic", CollectionsKt.listOf("Cosmetic")).selections(cosmeticFragmentSelections.INSTANCE.getRoot()).build());
        // The list type has no not-null wrapper, so the list and its entries may be null. The
        // filter argument is filled from the variable of the same name.
        root = CollectionsKt.listOf(new CompiledField.Builder("availableCosmetics", new CompiledListType(Cosmetic.Companion.getType())).arguments(CollectionsKt.listOf(new CompiledArgument("filter", new CompiledVariable("filter"), false))).selections(availableCosmetics).build());
    }

    private CosmeticsQuerySelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
