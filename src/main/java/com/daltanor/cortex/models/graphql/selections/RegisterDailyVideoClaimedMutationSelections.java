/*
 * Describes a call to registerDailyVideoClaimed that takes no arguments and selects only the
 * success flag of the BaseSuccessResponse. The child list is assigned before root, and
 * INSTANCE.getRoot returns the root.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.BaseSuccessResponse;
import com.daltanor.cortex.models.graphql.type.GraphQLBoolean;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledSelection;

public final class RegisterDailyVideoClaimedMutationSelections {
    public static final RegisterDailyVideoClaimedMutationSelections INSTANCE = new RegisterDailyVideoClaimedMutationSelections();
    private static final List<CompiledSelection> registerDailyVideoClaimed;
    private static final List<CompiledSelection> root;

    static {
        registerDailyVideoClaimed = CollectionsKt.listOf(new CompiledField.Builder("success", GraphQLBoolean.Companion.getType()).build());
        // No arguments are attached, so this selection needs no variables. The result carries only
        // a nullable boolean success.
        root = CollectionsKt.listOf(new CompiledField.Builder("registerDailyVideoClaimed", BaseSuccessResponse.Companion.getType()).selections(registerDailyVideoClaimed).build());
    }

    private RegisterDailyVideoClaimedMutationSelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
