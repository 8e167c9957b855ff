package com.daltanor.cortex.ui.goama;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Package-private, so only code in com.daltanor.cortex.ui.goama can use this type.
 */
enum RequestAsyncApiName {
   CortexUserAuth,
   AccountInfo,
   RedeemSilverPrompt,
   RedeemGoldPrompt;

   public static final RequestAsyncApiName.Companion Companion = new RequestAsyncApiName.Companion((DefaultConstructorMarker)null);

   /**
    * Matching is exact and case-sensitive. An unknown or null name yields null, whereas valueOf
    * would throw.
    */
   public static final RequestAsyncApiName find(String name) {
      return RequestAsyncApiName.Companion.find(name);
   }

   public static final class Companion {
      // Returns the constant whose name equals the given one, or null if none does.
      public final RequestAsyncApiName find(String name) {
         for (RequestAsyncApiName value : RequestAsyncApiName.values()) {
            if (Intrinsics.areEqual(value.name(), name)) {
               return value;
            }
         }

         return null;
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
