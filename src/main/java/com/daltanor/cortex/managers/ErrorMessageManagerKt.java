package com.daltanor.cortex.managers;

import com.daltanor.cortex.network.GraphQLException;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorMessageManagerKt {
    public static final boolean isRetryAllowed(GraphQLException $this$isRetryAllowed) {
        Intrinsics.checkNotNullParameter($this$isRetryAllowed, "$this$isRetryAllowed");
        // Retry is refused if any one of these four checks holds; every other GraphQLException
        // allows retry.
        return (!$this$isRetryAllowed.isCosmeticRedeemCountExceeded() &&
                !$this$isRetryAllowed.isCosmeticAlreadyClaimed() &&
                !$this$isRetryAllowed.isInvalidSilverAmount() &&
                !$this$isRetryAllowed.isNotEnoughSilverToMakePurchase());
    }
}
