/*
 * Compiled selection tree for the registerTapjoyCampaignView mutation. The root field takes two
 * arguments, campaignUuid and startedAt, each bound to an operation variable of the same name, and
 * selects message and success from the BaseSuccessResponse result. The static initializer builds
 * the child list first, then the root that getRoot returns.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.BaseSuccessResponse;
import com.daltanor.cortex.models.graphql.type.GraphQLBoolean;
import com.daltanor.cortex.models.graphql.type.GraphQLString;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledSelection;
import com.apollographql.apollo3.api.CompiledVariable;

public final class RegisterTapjoyCampaignViewMutationSelections {
   public static final RegisterTapjoyCampaignViewMutationSelections INSTANCE;
   private static final List<CompiledSelection> registerTapjoyCampaignView;
   private static final List<CompiledSelection> root;

   private RegisterTapjoyCampaignViewMutationSelections() {
   }

   public final List<CompiledSelection> getRoot() {
      return root;
   }

   static {
      RegisterTapjoyCampaignViewMutationSelections instance = new RegisterTapjoyCampaignViewMutationSelections();
      INSTANCE = instance;
      // Child list in the order message, success; assigned before root, which passes it to
      // selections().
      registerTapjoyCampaignView = CollectionsKt.listOf(
         new CompiledField[]{
            new CompiledField.Builder("message", GraphQLString.Companion.getType()).build(), new CompiledField.Builder("success", GraphQLBoolean.Companion.getType()).build()
         }
      );
      // Arguments are listed as campaignUuid then startedAt; each variable string must match a
      // variable the operation declares.
      root = CollectionsKt.listOf(
         new CompiledField.Builder("registerTapjoyCampaignView", BaseSuccessResponse.Companion.getType())
            .arguments(
               CollectionsKt.listOf(
                  new CompiledArgument[]{
                     new CompiledArgument("campaignUuid", new CompiledVariable("campaignUuid"), false),
                     new CompiledArgument("startedAt", new CompiledVariable("startedAt"), false)
                  }
               )
            )
            .selections(registerTapjoyCampaignView)
            .build()
      );
   }
}
