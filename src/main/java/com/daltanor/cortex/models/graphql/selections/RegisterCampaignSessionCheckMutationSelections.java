/*
 * Describes registering a campaign session check. registerCampaignSessionCheck takes four
 * variable-bound arguments and returns a BaseSuccessResponse, of which only the success flag is
 * selected. The child list is assigned before root, and INSTANCE.getRoot returns the root.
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

public final class RegisterCampaignSessionCheckMutationSelections {
    public static final RegisterCampaignSessionCheckMutationSelections INSTANCE = new RegisterCampaignSessionCheckMutationSelections();
    private static final List<CompiledSelection> registerCampaignSessionCheck;
    private static final List<CompiledSelection> root;

    static {
        registerCampaignSessionCheck = CollectionsKt.listOf(new CompiledField.Builder("success", GraphQLBoolean.Companion.getType()).build());
        // campaignUuid, mode, relatedPackageName and sessionStartedAt are each bound to a variable
        // of the same name. All four must be present in the operation's variables for the
        // arguments to resolve.
        root = CollectionsKt.listOf(new CompiledField.Builder("registerCampaignSessionCheck", BaseSuccessResponse.Companion.getType()).arguments(CollectionsKt.listOf(new CompiledArgument("campaignUuid", new CompiledVariable("campaignUuid"), false), new CompiledArgument("mode", new CompiledVariable("mode"), false), new CompiledArgument("relatedPackageName", new CompiledVariable("relatedPackageName"), false), new CompiledArgument("sessionStartedAt", new CompiledVariable("sessionStartedAt"), false))).selections(registerCampaignSessionCheck).build());
    }

    private RegisterCampaignSessionCheckMutationSelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
