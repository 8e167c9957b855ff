package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.BaseSuccessResponse;
import com.daltanor.cortex.models.graphql.type.GraphQLBoolean;

import java.util.List;

import collections.Lists;

import compiled.FieldSelection;
import compiled.LibraryViewModeListener;

public final class RegisterDailyVideoShowedMutationSelections {
    public static final RegisterDailyVideoShowedMutationSelections INSTANCE = new RegisterDailyVideoShowedMutationSelections();
    private static final List<LibraryViewModeListener> registerVideoShowing;
    private static final List<LibraryViewModeListener> root;

    static {
        registerVideoShowing = Lists.singletonList(new FieldSelection.Builder("success", GraphQLBoolean.Companion.getType()).build());
        // The server field is registerVideoShowing. Like the claimed variant, it takes no
        // arguments and reads back only the success flag.
        root = Lists.singletonList(new FieldSelection.Builder("registerVideoShowing", BaseSuccessResponse.Companion.getType()).selections(registerVideoShowing).build());
    }

    private RegisterDailyVideoShowedMutationSelections() {
    }

    public final List<LibraryViewModeListener> getRoot() {
        return root;
    }
}
