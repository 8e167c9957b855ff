/*
 * Holds the compiled selection tree for the registerFirebaseToken mutation, built once in the
 * static initializer and handed out through getRoot. The root field takes its token argument from
 * the operation variable of the same name and asks only for the token field of the returned
 * FirebaseToken object.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.FirebaseToken;
import com.daltanor.cortex.models.graphql.type.GraphQLString;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledSelection;
import com.apollographql.apollo3.api.CompiledVariable;

public final class RegisterFirebaseTokenMutationSelections {
   public static final RegisterFirebaseTokenMutationSelections INSTANCE;
   private static final List<CompiledSelection> registerFirebaseToken;
   private static final List<CompiledSelection> root;

   private RegisterFirebaseTokenMutationSelections() {
   }

   /**
    * Returns the one shared list built at class load, so every caller gets the same object and
    * none should alter it.
    */
   public final List<CompiledSelection> getRoot() {
      return root;
   }

   static {
      RegisterFirebaseTokenMutationSelections instance = new RegisterFirebaseTokenMutationSelections();
      INSTANCE = instance;
      // Must be assigned before root, which passes this list to selections().
      registerFirebaseToken = CollectionsKt.listOf(new CompiledField.Builder("token", GraphQLString.Companion.getType()).build());
      root = CollectionsKt.listOf(
         new CompiledField.Builder("registerFirebaseToken", FirebaseToken.Companion.getType())
            .arguments(CollectionsKt.listOf(new CompiledArgument("token", new CompiledVariable("token"), false)))
            .selections(registerFirebaseToken)
            .build()
      );
   }
}
