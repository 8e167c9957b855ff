package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.DateTime;
import com.daltanor.cortex.models.graphql.type.GraphQLBoolean;
import com.daltanor.cortex.models.graphql.type.GraphQLFloat;
import com.daltanor.cortex.models.graphql.type.GraphQLInt;
import com.daltanor.cortex.models.graphql.type.SessionStatus;

import java.util.List;

import ve.q_2;

import y.k_2;
import y.l_2;
import y.r_2;
import y.t_2;

/**
 * Selection tree for sessionStatus, taking a single "mode" argument.
 */
public final class SessionStatusQuerySelections {
   public static final SessionStatusQuerySelections INSTANCE;
   private static final List<r_2> root;
   private static final List<r_2> sessionStatus;

   private SessionStatusQuerySelections() {
   }

   public final List<r_2> getRoot() {
      return root;
   }

   static {
      SessionStatusQuerySelections instance = new SessionStatusQuerySelections();
      INSTANCE = instance;
      // Selects six fields. dailyLimitXp, currentXp and xpPerMinute are GraphQLInt, while
      // boostCoef is GraphQLFloat and may hold a fraction. resetTime uses DateTime.
      sessionStatus = q_2.k(
         new l_2[]{
            new l_2.a_2("isAvailable", GraphQLBoolean.Companion.getType()).b(),
            new l_2.a_2("dailyLimitXp", GraphQLInt.Companion.getType()).b(),
            new l_2.a_2("currentXp", GraphQLInt.Companion.getType()).b(),
            new l_2.a_2("resetTime", DateTime.Companion.getType()).b(),
            new l_2.a_2("xpPerMinute", GraphQLInt.Companion.getType()).b(),
            new l_2.a_2("boostCoef", GraphQLFloat.Companion.getType()).b()
         }
      );
      // Embeds sessionStatus, so that list must be assigned first.
      root = q_2.b(
         new l_2.a_2("sessionStatus", SessionStatus.Companion.getType())
            .a(q_2.b(new k_2("mode", new t_2("mode"), false, 4, null)))
            .c(sessionStatus)
            .b()
      );
   }
}
