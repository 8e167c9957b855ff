/*
 * Describes the selection for a mutation that calls registerAchievementAcknowledged with the id
 * variable. It reads back only the success flag of the BaseSuccessResponse that the call returns.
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

public final class AcknowledgeAchievementMutationSelections {
    public static final AcknowledgeAchievementMutationSelections INSTANCE;
    private static final List<CompiledSelection> registerAchievementAcknowledged;
    private static final List<CompiledSelection> root;

    static {
        AcknowledgeAchievementMutationSelections acknowledgeAchievementMutationSelections = new AcknowledgeAchievementMutationSelections();
        INSTANCE = acknowledgeAchievementMutationSelections;
        // success is the whole payload, and with no not-null wrapper the flag may come back null
        // as well as true or false.
        registerAchievementAcknowledged = CollectionsKt.listOf(new CompiledField.Builder("success", GraphQLBoolean.Companion.getType()).build());
        // The id argument is bound to the operation variable named id. Because of the false flag,
        // it is not treated as a key argument of the field.
        root = CollectionsKt.listOf(new CompiledField.Builder("registerAchievementAcknowledged", BaseSuccessResponse.Companion.getType()).arguments(CollectionsKt.listOf(new CompiledArgument("id", new CompiledVariable("id"), false))).selections(registerAchievementAcknowledged).build());
    }

    private AcknowledgeAchievementMutationSelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
