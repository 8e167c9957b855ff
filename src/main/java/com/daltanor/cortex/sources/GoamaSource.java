/*
 * Fetches an auth token for a GoamaUser through ApiGraphQL and reshapes its failures.
 * getGoamaTokenForHandshake attaches TimeoutErrorMapper with onErrorResumeNext, so a
 * server-to-server timeout reaches subscribers as a GoamaTimeoutException wrapping the original
 * error. Other errors and successful tokens pass through unchanged.
 */
package com.daltanor.cortex.sources;

import com.daltanor.cortex.exceptions.GoamaTimeoutException;
import com.daltanor.cortex.models.GoamaUser;
import com.daltanor.cortex.network.ApiGraphQL;
import com.daltanor.cortex.network.ApiGraphQLKt;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

public final class GoamaSource {
    private final ApiGraphQL apiGraphQL;

    /* Wraps server-to-server timeouts in a GoamaTimeoutException and passes other errors on. */
    static final class TimeoutErrorMapper<T, R> implements Function<Throwable, SingleSource<? extends String>> {
        /**
         * Holds no state, so this one instance serves every call.
         */
        public static final TimeoutErrorMapper INSTANCE = new TimeoutErrorMapper();

        TimeoutErrorMapper() {
        }

        @Override
        public final SingleSource<? extends String> apply(Throwable error) {
            Intrinsics.checkNotNullParameter(error, "error");
            // Either way the throwable is re-emitted through Single.error, so the stream still
            // ends in failure; only its type changes.
            if (ApiGraphQLKt.isServerToServerTimeoutError(error)) {
                error = new GoamaTimeoutException(error);
            }
            return Single.error(error);
        }
    }

    public GoamaSource(ApiGraphQL apiGraphQL) {
        Intrinsics.checkNotNullParameter(apiGraphQL, "apiGraphQL");
        this.apiGraphQL = apiGraphQL;
    }

    public final Single<String> getGoamaTokenForHandshake(GoamaUser user) {
        Intrinsics.checkNotNullParameter(user, "user");
        // No subscribeOn is applied here, unlike queryLeaderboard.
        Single onErrorResumeNext = this.apiGraphQL.getGoamaAuthToken(user).onErrorResumeNext(TimeoutErrorMapper.INSTANCE);
        Intrinsics.checkNotNullExpressionValue(onErrorResumeNext, "apiGraphQL.getGoamaAuthT\u2026tion(error) else error) }");
        return onErrorResumeNext;
    }
}
