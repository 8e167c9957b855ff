package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.BaseSuccessResponse;
import com.daltanor.cortex.models.graphql.type.GraphQLBoolean;
import com.daltanor.cortex.models.graphql.type.GraphQLString;

import java.util.List;

import ve.q_2;

import y.k_2;
import y.l_2;
import y.r_2;
import y.t_2;

/**
 * Selection tree for registerInstalledGames. The private constructor leaves INSTANCE as the only
 * object of this class.
 */
public final class RegisterInstalledGamesInputMutationSelections {
   public static final RegisterInstalledGamesInputMutationSelections INSTANCE;
   private static final List<r_2> registerInstalledGames;
   private static final List<r_2> root;

   private RegisterInstalledGamesInputMutationSelections() {
   }

   public final List<r_2> getRoot() {
      return root;
   }

   static {
      RegisterInstalledGamesInputMutationSelections instance = new RegisterInstalledGamesInputMutationSelections();
      INSTANCE = instance;
      // Assigned before root on purpose: root passes this list in, and a later assignment would
      // leave null in its place.
      registerInstalledGames = q_2.k(
         new l_2[]{
            new l_2.a_2("message", GraphQLString.Companion.getType()).b(), new l_2.a_2("success", GraphQLBoolean.Companion.getType()).b()
         }
      );
      // Takes one argument, "input", paired with the name "input".
      root = q_2.b(
         new l_2.a_2("registerInstalledGames", BaseSuccessResponse.Companion.getType())
            .a(q_2.b(new k_2("input", new t_2("input"), false, 4, null)))
            .c(registerInstalledGames)
            .b()
      );
   }
}
