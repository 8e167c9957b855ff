/*
 * Compiled selection tree for a mutation whose root field is named registerRewardNotified and
 * whose argument is uuids, read from the uuids variable; the result selects only success. The
 * child list is built before the root in the static initializer, and getRoot returns the root.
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

public final class RegisterRewardsNotifiedMutationSelections {
   public static final RegisterRewardsNotifiedMutationSelections INSTANCE;
   /**
    * Holds the children of the registerRewardNotified root field; the name follows that field
    * rather than the class.
    */
   private static final List<CompiledSelection> registerRewardNotified;
   private static final List<CompiledSelection> root;

   private RegisterRewardsNotifiedMutationSelections() {
   }

   public final List<CompiledSelection> getRoot() {
      return root;
   }

   static {
      RegisterRewardsNotifiedMutationSelections instance = new RegisterRewardsNotifiedMutationSelections();
      INSTANCE = instance;
      // Only success is selected, and it must exist before root reads it.
      registerRewardNotified = CollectionsKt.listOf(new CompiledField.Builder("success", GraphQLBoolean.Companion.getType()).build());
      root = CollectionsKt.listOf(
         new CompiledField.Builder("registerRewardNotified", BaseSuccessResponse.Companion.getType())
            .arguments(CollectionsKt.listOf(new CompiledArgument("uuids", new CompiledVariable("uuids"), false)))
            .selections(registerRewardNotified)
            .build()
      );
   }
}
