package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.fragment.selections.userLootCycleFragmentSelections;
import com.daltanor.cortex.models.graphql.type.GraphQLString;
import com.daltanor.cortex.models.graphql.type.UserLootCycle;

import java.util.List;

import ve.q_2;

import y.l_2;
import y.m_2;
import y.n_2;
import y.r_2;

/**
 * Selection tree for userLootCycles; it takes no arguments.
 */
public final class UserLootCyclesQuerySelections {
   public static final UserLootCyclesQuerySelections INSTANCE;
   private static final List<r_2> root;
   private static final List<r_2> userLootCycles;

   private UserLootCyclesQuerySelections() {
   }

   public final List<r_2> getRoot() {
      return root;
   }

   static {
      UserLootCyclesQuerySelections instance = new UserLootCyclesQuerySelections();
      INSTANCE = instance;
      // Selects __typename plus a fragment on UserLootCycle. The fragment's fields come from the
      // root of userLootCycleFragmentSelections, read while this class initializes.
      userLootCycles = q_2.k(
         new r_2[]{
            new l_2.a_2("__typename", n_2.b(GraphQLString.Companion.getType())).b(),
            new m_2.a_2("UserLootCycle", q_2.b("UserLootCycle")).b(userLootCycleFragmentSelections.INSTANCE.getRoot()).a()
         }
      );
      // Must follow the list above, which it embeds.
      root = q_2.b(
         new l_2.a_2("userLootCycles", n_2.a(UserLootCycle.Companion.getType())).c(userLootCycles).b()
      );
   }
}
