/*
 * Describes the selection for a createShare mutation that passes one input variable and reads back
 * only the shareUrl string of the resulting Share.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.GraphQLString;
import com.daltanor.cortex.models.graphql.type.Share;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledSelection;
import com.apollographql.apollo3.api.CompiledVariable;

public final class CreateShareMutationSelections {
    public static final CreateShareMutationSelections INSTANCE;
    private static final List<CompiledSelection> createShare;
    private static final List<CompiledSelection> root;

    static {
        CreateShareMutationSelections createShareMutationSelections = new CreateShareMutationSelections();
        INSTANCE = createShareMutationSelections;
        createShare = CollectionsKt.listOf(new CompiledField.Builder("shareUrl", GraphQLString.Companion.getType()).build());
        // The whole input object comes from the input variable rather than being built inline, so
        // its contents are set by the operation's variables. shareUrl is the only child field.
        root = CollectionsKt.listOf(new CompiledField.Builder("createShare", Share.Companion.getType()).arguments(CollectionsKt.listOf(new CompiledArgument("input", new CompiledVariable("input"), false))).selections(createShare).build());
    }

    private CreateShareMutationSelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
