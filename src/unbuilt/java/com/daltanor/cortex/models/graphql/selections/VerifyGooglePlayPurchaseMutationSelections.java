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
 * Selection tree for googlePlayVerifyPurchase, taking purchaseSignData and purchaseSignature.
 */
public final class VerifyGooglePlayPurchaseMutationSelections {
   public static final VerifyGooglePlayPurchaseMutationSelections INSTANCE;
   private static final List<r_2> googlePlayVerifyPurchase;
   private static final List<r_2> root;

   private VerifyGooglePlayPurchaseMutationSelections() {
   }

   public final List<r_2> getRoot() {
      return root;
   }

   static {
      VerifyGooglePlayPurchaseMutationSelections instance = new VerifyGooglePlayPurchaseMutationSelections();
      INSTANCE = instance;
      // Lists success before message, the reverse of the sibling mutations. Must be assigned
      // before root, which embeds it.
      googlePlayVerifyPurchase = q_2.k(
         new l_2[]{
            new l_2.a_2("success", GraphQLBoolean.Companion.getType()).b(), new l_2.a_2("message", GraphQLString.Companion.getType()).b()
         }
      );
      // Each argument is paired with the same name as itself, purchaseSignData first.
      root = q_2.b(
         new l_2.a_2("googlePlayVerifyPurchase", BaseSuccessResponse.Companion.getType())
            .a(
               q_2.k(
                  new k_2[]{
                     new k_2("purchaseSignData", new t_2("purchaseSignData"), false, 4, null),
                     new k_2("purchaseSignature", new t_2("purchaseSignature"), false, 4, null)
                  }
               )
            )
            .c(googlePlayVerifyPurchase)
            .b()
      );
   }
}
