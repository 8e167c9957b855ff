/*
 * Compiled selection tree for the googlePlayVerifyPurchase mutation, which sends the purchase sign
 * data and signature from operation variables and selects success and message from the
 * BaseSuccessResponse result. Both lists are built once in the static initializer, the child list
 * before the root.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.BaseSuccessResponse;
import com.daltanor.cortex.models.graphql.type.GraphQLBoolean;
import com.daltanor.cortex.models.graphql.type.GraphQLString;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledSelection;
import com.apollographql.apollo3.api.CompiledVariable;

public final class VerifyGooglePlayPurchaseMutationSelections {
   public static final VerifyGooglePlayPurchaseMutationSelections INSTANCE;
   private static final List<CompiledSelection> googlePlayVerifyPurchase;
   private static final List<CompiledSelection> root;

   private VerifyGooglePlayPurchaseMutationSelections() {
   }

   public final List<CompiledSelection> getRoot() {
      return root;
   }

   static {
      VerifyGooglePlayPurchaseMutationSelections instance = new VerifyGooglePlayPurchaseMutationSelections();
      INSTANCE = instance;
      // Order here is success then message, the reverse of several other success-response
      // selections; the list order is the order of the compiled selection.
      googlePlayVerifyPurchase = CollectionsKt.listOf(
         new CompiledField[]{
            new CompiledField.Builder("success", GraphQLBoolean.Companion.getType()).build(), new CompiledField.Builder("message", GraphQLString.Companion.getType()).build()
         }
      );
      // Both arguments are bound to variables with the same names as the schema arguments; the
      // root field is named googlePlayVerifyPurchase, not after the class.
      root = CollectionsKt.listOf(
         new CompiledField.Builder("googlePlayVerifyPurchase", BaseSuccessResponse.Companion.getType())
            .arguments(
               CollectionsKt.listOf(
                  new CompiledArgument[]{
                     new CompiledArgument("purchaseSignData", new CompiledVariable("purchaseSignData"), false),
                     new CompiledArgument("purchaseSignature", new CompiledVariable("purchaseSignature"), false)
                  }
               )
            )
            .selections(googlePlayVerifyPurchase)
            .build()
      );
   }
}
