/*
 * Describes a mutation that invalidates the silver balance cache and reads back only a success
 * flag. It takes no arguments or variables. The static block builds the single-field list, then
 * the root field, and getRoot returns it.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.BaseSuccessResponse;
import com.daltanor.cortex.models.graphql.type.GraphQLBoolean;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledSelection;

public final class InvalidateSilverBalanceCacheMutationSelections {
    public static final InvalidateSilverBalanceCacheMutationSelections INSTANCE = new InvalidateSilverBalanceCacheMutationSelections();
    private static final List<CompiledSelection> root;
    private static final List<CompiledSelection> silverBalanceCacheInvalidate;

    static {
        List<CompiledSelection> invalidateSelections = CollectionsKt.listOf(new CompiledField.Builder("success", GraphQLBoolean.Companion.getType()).build());
        silverBalanceCacheInvalidate = invalidateSelections;
        // The result uses the shared BaseSuccessResponse type, and success is the only field
        // requested from it.
        root = CollectionsKt.listOf(new CompiledField.Builder("silverBalanceCacheInvalidate", BaseSuccessResponse.Companion.getType()).selections(invalidateSelections).build());
    }

    private InvalidateSilverBalanceCacheMutationSelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
