package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.BaseSuccessResponse;
import com.daltanor.cortex.models.graphql.type.GraphQLBoolean;

import java.util.List;

import collections.Lists;

import compiled.FieldSelection;
import compiled.LibraryViewModeListener;

public final class RegisterDailyVideoClaimedMutationSelections {
    public static final RegisterDailyVideoClaimedMutationSelections INSTANCE = new RegisterDailyVideoClaimedMutationSelections();
    private static final List<LibraryViewModeListener> registerDailyVideoClaimed;
    private static final List<LibraryViewModeListener> root;

    static {
        registerDailyVideoClaimed = Lists.singletonList(new FieldSelection.Builder("success", GraphQLBoolean.Companion.getType()).build());
        // This mutation takes no arguments, so nothing in the tree identifies a video. Only the
        // nullable success flag is returned.
        root = Lists.singletonList(new FieldSelection.Builder("registerDailyVideoClaimed", BaseSuccessResponse.Companion.getType()).selections(registerDailyVideoClaimed).build());
    }

    private RegisterDailyVideoClaimedMutationSelections() {
    }

    public final List<LibraryViewModeListener> getRoot() {
        return root;
    }
}
