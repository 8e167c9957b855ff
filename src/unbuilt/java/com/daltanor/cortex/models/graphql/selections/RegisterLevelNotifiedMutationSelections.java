package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.BaseSuccessResponse;
import com.daltanor.cortex.models.graphql.type.GraphQLBoolean;

import java.util.List;

import ve.q_2;

import y.k_2;
import y.l_2;
import y.r_2;
import y.t_2;

/**
 * Selection tree for registerLevelNotified. Only success is selected, not message as in some
 * sibling mutations.
 */
public final class RegisterLevelNotifiedMutationSelections {
   public static final RegisterLevelNotifiedMutationSelections INSTANCE;
   private static final List<r_2> registerLevelNotified;
   private static final List<r_2> root;

   private RegisterLevelNotifiedMutationSelections() {
   }

   public final List<r_2> getRoot() {
      return root;
   }

   static {
      RegisterLevelNotifiedMutationSelections instance = new RegisterLevelNotifiedMutationSelections();
      INSTANCE = instance;
      // Has to precede root, which embeds this list; reordering would leave null in root.
      registerLevelNotified = q_2.b(new l_2.a_2("success", GraphQLBoolean.Companion.getType()).b());
      root = q_2.b(
         new l_2.a_2("registerLevelNotified", BaseSuccessResponse.Companion.getType())
            .a(q_2.b(new k_2("level", new t_2("level"), false, 4, null)))
            .c(registerLevelNotified)
            .b()
      );
   }
}
