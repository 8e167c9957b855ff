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
 * Selects the same registerRewardNotified field as RegisterRewardNotifiedMutationSelections. Only
 * the argument name "uuids" differs.
 */
public final class RegisterRewardsNotifiedMutationSelections {
   public static final RegisterRewardsNotifiedMutationSelections INSTANCE;
   private static final List<r_2> registerRewardNotified;
   private static final List<r_2> root;

   private RegisterRewardsNotifiedMutationSelections() {
   }

   public final List<r_2> getRoot() {
      return root;
   }

   static {
      RegisterRewardsNotifiedMutationSelections instance = new RegisterRewardsNotifiedMutationSelections();
      INSTANCE = instance;
      // Assigned ahead of root, which embeds it; otherwise root would receive null.
      registerRewardNotified = q_2.b(new l_2.a_2("success", GraphQLBoolean.Companion.getType()).b());
      root = q_2.b(
         new l_2.a_2("registerRewardNotified", BaseSuccessResponse.Companion.getType())
            .a(q_2.b(new k_2("uuids", new t_2("uuids"), false, 4, null)))
            .c(registerRewardNotified)
            .b()
      );
   }
}
