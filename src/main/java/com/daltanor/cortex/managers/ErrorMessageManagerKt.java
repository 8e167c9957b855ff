/*
 * Decides whether a failed GraphQL request may be retried. It returns false when the exception
 * reports any of four conditions (cosmetic redeem count exceeded, already claimed, invalid silver
 * amount, not enough silver) and true otherwise.
 */
package com.daltanor.cortex.managers;

import com.daltanor.cortex.network.GraphQLException;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorMessageManagerKt {
    public static final boolean isRetryAllowed(GraphQLException exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        return (!exception.isCosmeticRedeemCountExceeded() &&
                !exception.isCosmeticAlreadyClaimed() &&
                !exception.isInvalidSilverAmount() &&
                !exception.isNotEnoughSilverToMakePurchase());
    }
}
