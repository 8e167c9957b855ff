package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.BaseSuccessResponse;
import com.daltanor.cortex.models.graphql.type.GraphQLBoolean;
import com.daltanor.cortex.models.graphql.type.GraphQLString;

import java.util.List;

import ve.q_2;

import y.l_2;
import y.r_2;

/**
 * Selection tree for unequipCosmetic, which takes no arguments and returns message and success.
 */
public final class UnequipCosmeticMutationSelections {
   public static final UnequipCosmeticMutationSelections INSTANCE;
   private static final List<r_2> root;
   private static final List<r_2> unequipCosmetic;

   private UnequipCosmeticMutationSelections() {
   }

   public final List<r_2> getRoot() {
      return root;
   }

   static {
      UnequipCosmeticMutationSelections instance = new UnequipCosmeticMutationSelections();
      INSTANCE = instance;
      // Must be set before root, which embeds it; otherwise root would receive null.
      unequipCosmetic = q_2.k(
         new l_2[]{
            new l_2.a_2("message", GraphQLString.Companion.getType()).b(), new l_2.a_2("success", GraphQLBoolean.Companion.getType()).b()
         }
      );
      root = q_2.b(
         new l_2.a_2("unequipCosmetic", BaseSuccessResponse.Companion.getType()).c(unequipCosmetic).b()
      );
   }
}
