/*
 * Rx mapping function, shared as a single INSTANCE, that turns a non-null RazerAccount into an
 * Optional through OptionalUtilsKt.toOptional; getRazerAccount uses it.
 */
package com.daltanor.cortex.db;

import com.daltanor.cortex.db.models.RazerAccount;
import com.daltanor.cortex.utils.OptionalUtilsKt;

import io.reactivex.functions.Function;

import java.util.Optional;

import kotlin.jvm.internal.Intrinsics;

final class RazerAccountToOptional<T, R> implements Function<RazerAccount, Optional<RazerAccount>> {
    public static final RazerAccountToOptional INSTANCE = new RazerAccountToOptional<>();

    RazerAccountToOptional() {
    }

    @Override
    public final Optional<RazerAccount> apply(RazerAccount it) {
        // A null account fails here before any wrapping.
        Intrinsics.checkNotNullParameter(it, "it");
        return OptionalUtilsKt.toOptional(it);
    }
}
