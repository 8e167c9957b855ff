package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.BaseSuccessResponse;
import com.daltanor.cortex.models.graphql.type.GraphQLBoolean;

import java.util.List;

import collections.Lists;

import compiled.AchievementAdapter;
import compiled.FieldSelection;
import compiled.LibraryViewModeListener;
import compiled.VariableRef;

public final class RegisterCampaignSessionCheckMutationSelections {
    public static final RegisterCampaignSessionCheckMutationSelections INSTANCE = new RegisterCampaignSessionCheckMutationSelections();
    private static final List<LibraryViewModeListener> registerCampaignSessionCheck;
    private static final List<LibraryViewModeListener> root;

    static {
        registerCampaignSessionCheck = Lists.singletonList(new FieldSelection.Builder("success", GraphQLBoolean.Companion.getType()).build());
        // All four arguments are bound to variables of the same name. The operation must therefore
        // declare campaignUuid, mode, relatedPackageName and sessionStartedAt. Only the nullable
        // success flag is read back.
        root = Lists.singletonList(new FieldSelection.Builder("registerCampaignSessionCheck", BaseSuccessResponse.Companion.getType()).arguments(Lists.listOf(new AchievementAdapter("campaignUuid", new VariableRef("campaignUuid"), false, 4, null), new AchievementAdapter("mode", new VariableRef("mode"), false, 4, null), new AchievementAdapter("relatedPackageName", new VariableRef("relatedPackageName"), false, 4, null), new AchievementAdapter("sessionStartedAt", new VariableRef("sessionStartedAt"), false, 4, null))).selections(registerCampaignSessionCheck).build());
    }

    private RegisterCampaignSessionCheckMutationSelections() {
    }

    public final List<LibraryViewModeListener> getRoot() {
        return root;
    }
}
