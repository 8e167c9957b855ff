package com.daltanor.cortex.sources;

import com.daltanor.cortex.exceptions.GoamaTimeoutException;
import com.daltanor.cortex.models.GoamaUser;
import com.daltanor.cortex.network.ApiGraphQL;
import com.daltanor.cortex.network.ApiGraphQLKt;

import g.c.a0;
import g.c.g0;
import g.c.l0.o;

import kotlin.a0.d.n;

public final class GoamaSource {
    private final ApiGraphQL apiGraphQL;

    /* Wraps server-to-server timeouts in a GoamaTimeoutException and passes other errors on. */
    static final class TimeoutErrorMapper<T, R> implements o<Throwable, g0<? extends String>> {
        public static final TimeoutErrorMapper INSTANCE = new TimeoutErrorMapper();

        TimeoutErrorMapper() {
        }

        /**
         * Only server-to-server timeouts are wrapped, and any other error passes through
         * unchanged. This mapper never produces a token, so the stream fails either way.
         */
        @Override
        public final g0<? extends String> apply(Throwable error) {
            n.g(error, "error");
            if (ApiGraphQLKt.isServerToServerTimeoutError(error)) {
                error = new GoamaTimeoutException(error);
            }
            return a0.error(error);
        }
    }

    public GoamaSource(ApiGraphQL apiGraphQL) {
        n.g(apiGraphQL, "apiGraphQL");
        this.apiGraphQL = apiGraphQL;
    }

    public final a0<String> getGoamaTokenForHandshake(GoamaUser user) {
        n.g(user, "user");
        // Callers can single out a timeout by catching GoamaTimeoutException. Other failures keep
        // their original type.
        a0 onErrorResumeNext = this.apiGraphQL.getGoamaAuthToken(user).onErrorResumeNext(TimeoutErrorMapper.INSTANCE);
        n.f(onErrorResumeNext, "apiGraphQL.getGoamaAuthT\u2026tion(error) else error) }");
        return onErrorResumeNext;
    }
}
