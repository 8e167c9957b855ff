package com.daltanor.cortex.db;

import com.daltanor.cortex.db.models.RazerAccount;
import com.daltanor.cortex.utils.OptionalUtilsKt;

import g.c.l0.o;

import java.util.Optional;

import kotlin.a0.d.n;

/**
 * Stateless mapper shared through INSTANCE; it turns each loaded RazerAccount into an Optional for
 * getRazerAccount's callers.
 */
final class RazerAccountModel$getRazerAccount$1<T, R> implements o<RazerAccount, Optional<RazerAccount>> {
    public static final RazerAccountModel$getRazerAccount$1 INSTANCE = new RazerAccountModel$getRazerAccount$1<>();

    RazerAccountModel$getRazerAccount$1() {
    }

    @Override
    public final Optional<RazerAccount> apply(RazerAccount it) {
        n.g(it, "it");
        return OptionalUtilsKt.toOptional(it);
    }
}
