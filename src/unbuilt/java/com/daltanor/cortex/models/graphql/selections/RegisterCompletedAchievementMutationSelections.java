package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.BaseSuccessResponse;
import com.daltanor.cortex.models.graphql.type.GraphQLBoolean;

import java.util.List;

import collections.Lists;

import compiled.AchievementAdapter;
import compiled.FieldSelection;
import compiled.LibraryViewModeListener;
import compiled.VariableRef;

public final class RegisterCompletedAchievementMutationSelections {
    public static final RegisterCompletedAchievementMutationSelections INSTANCE = new RegisterCompletedAchievementMutationSelections();
    private static final List<LibraryViewModeListener> registerAchievementNotified;
    private static final List<LibraryViewModeListener> root;

    static {
        registerAchievementNotified = Lists.singletonList(new FieldSelection.Builder("success", GraphQLBoolean.Companion.getType()).build());
        // The server field is registerAchievementNotified even though the class speaks of a
        // completed achievement. It takes the id variable and returns only the nullable success
        // flag.
        root = Lists.singletonList(new FieldSelection.Builder("registerAchievementNotified", BaseSuccessResponse.Companion.getType()).arguments(Lists.singletonList(new AchievementAdapter("id", new VariableRef("id"), false, 4, null))).selections(registerAchievementNotified).build());
    }

    private RegisterCompletedAchievementMutationSelections() {
    }

    public final List<LibraryViewModeListener> getRoot() {
        return root;
    }
}
