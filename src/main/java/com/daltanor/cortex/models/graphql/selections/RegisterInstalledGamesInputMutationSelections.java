/*
 * Holds the compiled selection tree for the registerInstalledGames mutation. The static
 * initializer first builds the child list of message and success, then wraps it under the root
 * field, whose input argument is read from the operation variable named input. getRoot returns
 * that root.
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

public final class RegisterInstalledGamesInputMutationSelections {
   public static final RegisterInstalledGamesInputMutationSelections INSTANCE;
   private static final List<CompiledSelection> registerInstalledGames;
   private static final List<CompiledSelection> root;

   private RegisterInstalledGamesInputMutationSelections() {
   }

   /**
    * Returns the shared root list built at class load; no new list is made per call.
    */
   public final List<CompiledSelection> getRoot() {
      return root;
   }

   static {
      RegisterInstalledGamesInputMutationSelections instance = new RegisterInstalledGamesInputMutationSelections();
      INSTANCE = instance;
      // Two child fields, in the order message then success; built first because root below reads
      // this list.
      registerInstalledGames = CollectionsKt.listOf(
         new CompiledField[]{
            new CompiledField.Builder("message", GraphQLString.Companion.getType()).build(), new CompiledField.Builder("success", GraphQLBoolean.Companion.getType()).build()
         }
      );
      // A single root field whose BaseSuccessResponse result is narrowed to the two fields above.
      root = CollectionsKt.listOf(
         new CompiledField.Builder("registerInstalledGames", BaseSuccessResponse.Companion.getType())
            .arguments(CollectionsKt.listOf(new CompiledArgument("input", new CompiledVariable("input"), false)))
            .selections(registerInstalledGames)
            .build()
      );
   }
}
