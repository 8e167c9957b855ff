/*
 * Describes a query for the currently equipped cosmetic, a single Cosmetic object whose fields
 * come entirely from the shared cosmetic fragment. The only direct field is __typename. The static
 * block builds that list with the fragment, then the root field.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.fragment.selections.cosmeticFragmentSelections;
import com.daltanor.cortex.models.graphql.type.Cosmetic;
import com.daltanor.cortex.models.graphql.type.GraphQLString;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledFragment;
import com.apollographql.apollo3.api.CompiledNotNullType;
import com.apollographql.apollo3.api.CompiledSelection;

public final class EquippedCosmeticQuerySelections {
    public static final EquippedCosmeticQuerySelections INSTANCE = new EquippedCosmeticQuerySelections();
    private static final List<CompiledSelection> equippedCosmetic;
    private static final List<CompiledSelection> root;

    static {
        // The fragment applies only when __typename is Cosmetic. Its field list is read from
        // cosmeticFragmentSelections, so edits there change what this query fetches.
        List<CompiledSelection> cosmeticSelections = CollectionsKt.listOf(new CompiledSelection[]{new CompiledField.Builder("__typename", new CompiledNotNullType(GraphQLString.Companion.getType())).build(), new CompiledFragment.Builder("Cosmetic", CollectionsKt.listOf("Cosmetic")).selections(cosmeticFragmentSelections.INSTANCE.getRoot()).build()});
        equippedCosmetic = cosmeticSelections;
        // Unlike the list-typed queries, this root field is a single object and takes no
        // arguments.
        root = CollectionsKt.listOf(new CompiledField.Builder("equippedCosmetic", Cosmetic.Companion.getType()).selections(cosmeticSelections).build());
    }

    private EquippedCosmeticQuerySelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
