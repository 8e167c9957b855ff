/*
 * Describes a call to registerVideoShowing that takes no arguments and reads back only the success
 * flag of a BaseSuccessResponse. The child list precedes root in the static block, and
 * INSTANCE.getRoot returns the root.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.BaseSuccessResponse;
import com.daltanor.cortex.models.graphql.type.GraphQLBoolean;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledSelection;

public final class RegisterDailyVideoShowedMutationSelections {
    public static final RegisterDailyVideoShowedMutationSelections INSTANCE = new RegisterDailyVideoShowedMutationSelections();
    private static final List<CompiledSelection> registerVideoShowing;
    private static final List<CompiledSelection> root;

    static {
        registerVideoShowing = CollectionsKt.listOf(new CompiledField.Builder("success", GraphQLBoolean.Companion.getType()).build());
        // The response field is registerVideoShowing, not a name derived from the class. No
        // arguments or variables are involved.
        root = CollectionsKt.listOf(new CompiledField.Builder("registerVideoShowing", BaseSuccessResponse.Companion.getType()).selections(registerVideoShowing).build());
    }

    private RegisterDailyVideoShowedMutationSelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
