/*
 * Describes reporting an achievement by its id. The field registerAchievementNotified takes an id
 * variable and returns a BaseSuccessResponse reduced to its success flag. The child list is built
 * before root, and getRoot on INSTANCE hands the root out.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.BaseSuccessResponse;
import com.daltanor.cortex.models.graphql.type.GraphQLBoolean;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledSelection;
import com.apollographql.apollo3.api.CompiledVariable;

public final class RegisterCompletedAchievementMutationSelections {
    public static final RegisterCompletedAchievementMutationSelections INSTANCE = new RegisterCompletedAchievementMutationSelections();
    private static final List<CompiledSelection> registerAchievementNotified;
    private static final List<CompiledSelection> root;

    static {
        registerAchievementNotified = CollectionsKt.listOf(new CompiledField.Builder("success", GraphQLBoolean.Companion.getType()).build());
        // The server field is registerAchievementNotified even though the class name speaks of a
        // completed achievement. The field name here is what is matched in the response. id comes
        // from a same-named variable.
        root = CollectionsKt.listOf(new CompiledField.Builder("registerAchievementNotified", BaseSuccessResponse.Companion.getType()).arguments(CollectionsKt.listOf(new CompiledArgument("id", new CompiledVariable("id"), false))).selections(registerAchievementNotified).build());
    }

    private RegisterCompletedAchievementMutationSelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
