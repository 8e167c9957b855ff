/*
 * Describes the selection for a convertGuestAccount mutation that takes no arguments. It reads
 * back only the success flag of the BaseSuccessResponse it returns, through the root field built
 * in the static block.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.BaseSuccessResponse;
import com.daltanor.cortex.models.graphql.type.GraphQLBoolean;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledSelection;

public final class ConvertGuestAccountMutationSelections {
    public static final ConvertGuestAccountMutationSelections INSTANCE;
    private static final List<CompiledSelection> convertGuestAccount;
    private static final List<CompiledSelection> root;

    static {
        ConvertGuestAccountMutationSelections convertGuestAccountMutationSelections = new ConvertGuestAccountMutationSelections();
        INSTANCE = convertGuestAccountMutationSelections;
        // success has no not-null wrapper, so the response may carry true, false or null.
        convertGuestAccount = CollectionsKt.listOf(new CompiledField.Builder("success", GraphQLBoolean.Companion.getType()).build());
        root = CollectionsKt.listOf(new CompiledField.Builder("convertGuestAccount", BaseSuccessResponse.Companion.getType()).selections(convertGuestAccount).build());
    }

    private ConvertGuestAccountMutationSelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
