/*
 * Compiled selection tree for the registerLevelNotified mutation, which passes the level variable
 * through as the level argument and selects only success from the BaseSuccessResponse result. Both
 * lists are built once in the static initializer, the child list before the root.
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

public final class RegisterLevelNotifiedMutationSelections {
   public static final RegisterLevelNotifiedMutationSelections INSTANCE;
   private static final List<CompiledSelection> registerLevelNotified;
   private static final List<CompiledSelection> root;

   private RegisterLevelNotifiedMutationSelections() {
   }

   /**
    * Always the same list object; getRoot does no work beyond returning it.
    */
   public final List<CompiledSelection> getRoot() {
      return root;
   }

   static {
      RegisterLevelNotifiedMutationSelections instance = new RegisterLevelNotifiedMutationSelections();
      INSTANCE = instance;
      // Only success is requested here, with no message field; root below reads this list, so it
      // is assigned first.
      registerLevelNotified = CollectionsKt.listOf(new CompiledField.Builder("success", GraphQLBoolean.Companion.getType()).build());
      root = CollectionsKt.listOf(
         new CompiledField.Builder("registerLevelNotified", BaseSuccessResponse.Companion.getType())
            .arguments(CollectionsKt.listOf(new CompiledArgument("level", new CompiledVariable("level"), false)))
            .selections(registerLevelNotified)
            .build()
      );
   }
}
