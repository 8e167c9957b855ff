package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.FirebaseToken;
import com.daltanor.cortex.models.graphql.type.GraphQLString;

import java.util.List;

import ve.q_2;

import y.k_2;
import y.l_2;
import y.r_2;
import y.t_2;

/**
 * Selection tree for the registerFirebaseToken mutation, built once when the class initializes and
 * shared through INSTANCE.
 */
public final class RegisterFirebaseTokenMutationSelections {
   public static final RegisterFirebaseTokenMutationSelections INSTANCE;
   private static final List<r_2> registerFirebaseToken;
   private static final List<r_2> root;

   private RegisterFirebaseTokenMutationSelections() {
   }

   public final List<r_2> getRoot() {
      return root;
   }

   static {
      RegisterFirebaseTokenMutationSelections instance = new RegisterFirebaseTokenMutationSelections();
      INSTANCE = instance;
      // Must be assigned before root, which embeds this list; swapping the two statements would
      // hand root a null.
      registerFirebaseToken = q_2.b(new l_2.a_2("token", GraphQLString.Companion.getType()).b());
      root = q_2.b(
         new l_2.a_2("registerFirebaseToken", FirebaseToken.Companion.getType())
            .a(q_2.b(new k_2("token", new t_2("token"), false, 4, null)))
            .c(registerFirebaseToken)
            .b()
      );
   }
}
