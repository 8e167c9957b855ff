/*
 * Compiled selection tree for the registerRewardNotified mutation, with a single uuid argument
 * taken from the uuid variable; the result selects only success. Built once in the static
 * initializer, the child list before the root.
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

public final class RegisterRewardNotifiedMutationSelections {
   public static final RegisterRewardNotifiedMutationSelections INSTANCE;
   private static final List<CompiledSelection> registerRewardNotified;
   private static final List<CompiledSelection> root;

   private RegisterRewardNotifiedMutationSelections() {
   }

   /**
    * Returns the shared list created at class load.
    */
   public final List<CompiledSelection> getRoot() {
      return root;
   }

   static {
      RegisterRewardNotifiedMutationSelections instance = new RegisterRewardNotifiedMutationSelections();
      INSTANCE = instance;
      // One child field; root below passes this list to selections(), so it must be assigned
      // first.
      registerRewardNotified = CollectionsKt.listOf(new CompiledField.Builder("success", GraphQLBoolean.Companion.getType()).build());
      root = CollectionsKt.listOf(
         new CompiledField.Builder("registerRewardNotified", BaseSuccessResponse.Companion.getType())
            .arguments(CollectionsKt.listOf(new CompiledArgument("uuid", new CompiledVariable("uuid"), false)))
            .selections(registerRewardNotified)
            .build()
      );
   }
}
