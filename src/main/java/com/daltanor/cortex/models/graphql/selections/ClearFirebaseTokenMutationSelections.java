/*
 * Describes the selection for a clearFirebaseToken mutation, which takes no arguments and reads
 * only the success flag of the BaseSuccessResponse it returns.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.BaseSuccessResponse;
import com.daltanor.cortex.models.graphql.type.GraphQLBoolean;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledSelection;

public final class ClearFirebaseTokenMutationSelections {
    public static final ClearFirebaseTokenMutationSelections INSTANCE;
    private static final List<CompiledSelection> clearFirebaseToken;
    private static final List<CompiledSelection> root;

    static {
        ClearFirebaseTokenMutationSelections clearFirebaseTokenMutationSelections = new ClearFirebaseTokenMutationSelections();
        INSTANCE = clearFirebaseTokenMutationSelections;
        clearFirebaseToken = CollectionsKt.listOf(new CompiledField.Builder("success", GraphQLBoolean.Companion.getType()).build());
        // No arguments call is made, so the field carries none. success is its only child
        // selection, and it is built on the line above so it is not null here.
        root = CollectionsKt.listOf(new CompiledField.Builder("clearFirebaseToken", BaseSuccessResponse.Companion.getType()).selections(clearFirebaseToken).build());
    }

    private ClearFirebaseTokenMutationSelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
