package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.fragment.selections.p2pLogFragmentSelections;
import com.daltanor.cortex.models.graphql.type.GraphQLString;
import com.daltanor.cortex.models.graphql.type.P2PLog;

import java.util.List;

import ve.q_2;

import y.k_2;
import y.l_2;
import y.m_2;
import y.n_2;
import y.r_2;
import y.t_2;

public final class RegisterP2PLogMutationSelections {
   public static final RegisterP2PLogMutationSelections INSTANCE;
   private static final List<r_2> registerP2PLog;
   private static final List<r_2> root;

   private RegisterP2PLogMutationSelections() {
   }

   public final List<r_2> getRoot() {
      return root;
   }

   static {
      RegisterP2PLogMutationSelections instance = new RegisterP2PLogMutationSelections();
      INSTANCE = instance;
      // Selects __typename beside a fragment on type P2PLog. The fragment's fields come from the
      // root of p2pLogFragmentSelections, read while this class initializes.
      registerP2PLog = q_2.k(
         new r_2[]{
            new l_2.a_2("__typename", n_2.b(GraphQLString.Companion.getType())).b(),
            new m_2.a_2("P2PLog", q_2.b("P2PLog")).b(p2pLogFragmentSelections.INSTANCE.getRoot()).a()
         }
      );
      // The argument "input" is paired with the name "p2pLogInput". Unlike the sibling mutations,
      // the two strings differ.
      root = q_2.b(
         new l_2.a_2("registerP2PLog", P2PLog.Companion.getType())
            .a(q_2.b(new k_2("input", new t_2("p2pLogInput"), false, 4, null)))
            .c(registerP2PLog)
            .b()
      );
   }
}
