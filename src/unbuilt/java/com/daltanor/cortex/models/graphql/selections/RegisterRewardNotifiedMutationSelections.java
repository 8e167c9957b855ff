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
 * Selection tree for registerRewardNotified with a single "uuid" argument. Only success is
 * selected.
 */
public final class RegisterRewardNotifiedMutationSelections {
   public static final RegisterRewardNotifiedMutationSelections INSTANCE;
   private static final List<r_2> registerRewardNotified;
   private static final List<r_2> root;

   private RegisterRewardNotifiedMutationSelections() {
   }

   public final List<r_2> getRoot() {
      return root;
   }

   static {
      RegisterRewardNotifiedMutationSelections instance = new RegisterRewardNotifiedMutationSelections();
      INSTANCE = instance;
      // Must come before root, which embeds this list; the reverse order would put null there.
      registerRewardNotified = q_2.b(new l_2.a_2("success", GraphQLBoolean.Companion.getType()).b());
      root = q_2.b(
         new l_2.a_2("registerRewardNotified", BaseSuccessResponse.Companion.getType())
            .a(q_2.b(new k_2("uuid", new t_2("uuid"), false, 4, null)))
            .c(registerRewardNotified)
            .b()
      );
   }
}
