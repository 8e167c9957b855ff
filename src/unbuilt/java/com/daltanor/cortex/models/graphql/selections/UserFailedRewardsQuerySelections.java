package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.CortexErroredReward;
import com.daltanor.cortex.models.graphql.type.CortexRewardOriginType;
import com.daltanor.cortex.models.graphql.type.CortexRewardState;
import com.daltanor.cortex.models.graphql.type.GraphQLInt;
import com.daltanor.cortex.models.graphql.type.GraphQLString;

import java.util.List;

import ve.q_2;

import y.k_2;
import y.l_2;
import y.n_2;
import y.r_2;
import y.t_2;

/**
 * Selection tree for userFailedRewards, taking a single originType argument.
 */
public final class UserFailedRewardsQuerySelections {
   public static final UserFailedRewardsQuerySelections INSTANCE;
   private static final List<r_2> root;
   private static final List<r_2> userFailedRewards;

   private UserFailedRewardsQuerySelections() {
   }

   public final List<r_2> getRoot() {
      return root;
   }

   static {
      UserFailedRewardsQuerySelections instance = new UserFailedRewardsQuerySelections();
      INSTANCE = instance;
      // createdAt is declared with GraphQLString, not DateTime. state and originType use
      // CortexRewardState and CortexRewardOriginType.
      userFailedRewards = q_2.k(
         new l_2[]{
            new l_2.a_2("uuid", GraphQLString.Companion.getType()).b(),
            new l_2.a_2("errorCode", GraphQLInt.Companion.getType()).b(),
            new l_2.a_2("state", CortexRewardState.Companion.getType()).b(),
            new l_2.a_2("originType", CortexRewardOriginType.Companion.getType()).b(),
            new l_2.a_2("zSilverResponseError", GraphQLString.Companion.getType()).b(),
            new l_2.a_2("createdAt", GraphQLString.Companion.getType()).b()
         }
      );
      // Embeds userFailedRewards, so that list must be assigned first.
      root = q_2.b(
         new l_2.a_2("userFailedRewards", n_2.a(CortexErroredReward.Companion.getType()))
            .a(q_2.b(new k_2("originType", new t_2("originType"), false, 4, null)))
            .c(userFailedRewards)
            .b()
      );
   }
}
