package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.fragment.selections.rewardFragmentSelections;
import com.daltanor.cortex.models.graphql.type.CortexReward;
import com.daltanor.cortex.models.graphql.type.GraphQLString;

import java.util.List;

import ve.q_2;

import y.k_2;
import y.l_2;
import y.m_2;
import y.n_2;
import y.r_2;
import y.t_2;

/**
 * Selection tree for userRewardsToNotify, with the currencies argument fixed to EXP and zSilver.
 */
public final class UserRewardsToNotifyQuerySelections {
   public static final UserRewardsToNotifyQuerySelections INSTANCE;
   private static final List<r_2> root;
   private static final List<r_2> userRewardsToNotify;

   private UserRewardsToNotifyQuerySelections() {
   }

   public final List<r_2> getRoot() {
      return root;
   }

   static {
      UserRewardsToNotifyQuerySelections instance = new UserRewardsToNotifyQuerySelections();
      INSTANCE = instance;
      // Selects __typename plus a fragment on CortexReward. The fragment's fields come from the
      // root of rewardFragmentSelections.
      userRewardsToNotify = q_2.k(
         new r_2[]{
            new l_2.a_2("__typename", n_2.b(GraphQLString.Companion.getType())).b(),
            new m_2.a_2("CortexReward", q_2.b("CortexReward")).b(rewardFragmentSelections.INSTANCE.getRoot()).a()
         }
      );
      // Only originTypes is paired with a name. currencies is written here as the literal strings
      // "EXP" and "zSilver", so changing them means editing this line.
      root = q_2.b(
         new l_2.a_2("userRewardsToNotify", n_2.a(CortexReward.Companion.getType()))
            .a(
               q_2.k(
                  new k_2[]{
                     new k_2("currencies", q_2.k(new String[]{"EXP", "zSilver"}), false, 4, null),
                     new k_2("originTypes", new t_2("originTypes"), false, 4, null)
                  }
               )
            )
            .c(userRewardsToNotify)
            .b()
      );
   }
}
