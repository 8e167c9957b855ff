/*
 * Compiled selection tree for the unequipCosmetic mutation, which sends no arguments and selects
 * message and success from the BaseSuccessResponse result. Both lists are created once at class
 * load.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.BaseSuccessResponse;
import com.daltanor.cortex.models.graphql.type.GraphQLBoolean;
import com.daltanor.cortex.models.graphql.type.GraphQLString;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledSelection;

public final class UnequipCosmeticMutationSelections {
   public static final UnequipCosmeticMutationSelections INSTANCE;
   private static final List<CompiledSelection> root;
   private static final List<CompiledSelection> unequipCosmetic;

   private UnequipCosmeticMutationSelections() {
   }

   /**
    * Returns the same shared root each time.
    */
   public final List<CompiledSelection> getRoot() {
      return root;
   }

   static {
      UnequipCosmeticMutationSelections instance = new UnequipCosmeticMutationSelections();
      INSTANCE = instance;
      unequipCosmetic = CollectionsKt.listOf(
         new CompiledField[]{
            new CompiledField.Builder("message", GraphQLString.Companion.getType()).build(), new CompiledField.Builder("success", GraphQLBoolean.Companion.getType()).build()
         }
      );
      // No arguments() call, so this tree carries no input for the mutation.
      root = CollectionsKt.listOf(
         new CompiledField.Builder("unequipCosmetic", BaseSuccessResponse.Companion.getType()).selections(unequipCosmetic).build()
      );
   }
}
