/*
 * Relays push messages through a PublishSubject and wraps the token register and clear mutations
 * of ApiGraphQL. addPushMessage emits into the subject and observePushMessage hands out that same
 * subject, so only observers subscribed before a message arrives receive it; nothing is buffered
 * or replayed. The two token methods reduce mutation results to a String and a Boolean.
 */
package com.daltanor.cortex.sources;

import com.daltanor.cortex.models.events.PushMessage;
import com.daltanor.cortex.models.graphql.ClearFirebaseTokenMutation;
import com.daltanor.cortex.models.graphql.RegisterFirebaseTokenMutation;
import com.daltanor.cortex.network.ApiGraphQL;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import kotlin.jvm.internal.Intrinsics;

public final class PushMessageSource {
    private final ApiGraphQL apiGraphQL;
    /**
     * Created once in the constructor and never replaced, so every observer shares one stream.
     */
    private final PublishSubject<PushMessage> pushMessageSubject;

    /* Treats a missing success flag as success. */
    static final class ClearTokenResultMapper<T, R> implements Function<ClearFirebaseTokenMutation.ClearFirebaseToken, Boolean> {
        public static final ClearTokenResultMapper INSTANCE = new ClearTokenResultMapper();

        ClearTokenResultMapper() {
        }

        @Override
        public final Boolean apply(ClearFirebaseTokenMutation.ClearFirebaseToken it) {
            Intrinsics.checkNotNullParameter(it, "it");
            Boolean success = it.getSuccess();
            if (success != null) {
                return success;
            }
            // Together with onErrorReturnItem(true), this means clearFirebaseToken yields false
            // only when the server explicitly reports success as false.
            return Boolean.valueOf(true);
        }
    }

    /* Falls back to the sent token when the response carries none. */
    static final class RegisteredTokenMapper<T, R> implements Function<RegisterFirebaseTokenMutation.RegisterFirebaseToken, String> {
        final String token;

        RegisteredTokenMapper(String token) {
            this.token = token;
        }

        @Override
        public final String apply(RegisterFirebaseTokenMutation.RegisterFirebaseToken it) {
            Intrinsics.checkNotNullParameter(it, "it");
            String registeredToken = it.getToken();
            // Example: a response whose token is null yields the token passed in; a non-null
            // response token is returned even if it differs.
            return registeredToken != null ? registeredToken : this.token;
        }
    }

    public PushMessageSource(ApiGraphQL apiGraphQL) {
        Intrinsics.checkNotNullParameter(apiGraphQL, "apiGraphQL");
        this.apiGraphQL = apiGraphQL;
        PublishSubject<PushMessage> subject = PublishSubject.create();
        Intrinsics.checkNotNullExpressionValue(subject, "PublishSubject.create<PushMessage>()");
        this.pushMessageSubject = subject;
    }

    public final void addPushMessage(PushMessage pushMessage) {
        Intrinsics.checkNotNullParameter(pushMessage, "pushMessage");
        // Delivers to current subscribers on the calling thread before returning; with no
        // subscribers the message is simply dropped.
        this.pushMessageSubject.onNext(pushMessage);
    }

    public final Single<Boolean> clearFirebaseToken() {
        // Any error, network or server, is replaced by true, so callers see no failure from this
        // Single.
        Single result = this.apiGraphQL.clearFirebaseToken().map(ClearTokenResultMapper.INSTANCE).onErrorReturnItem(Boolean.valueOf(true));
        Intrinsics.checkNotNullExpressionValue(result, "apiGraphQL.clearFirebase\u2026 .onErrorReturnItem(true)");
        return result;
    }

    public final io.reactivex.subjects.PublishSubject<PushMessage> observePushMessage() {
        return this.pushMessageSubject;
    }

    public final Single<String> registerFirebaseToken(String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        // Errors are not mapped here and reach the subscriber unchanged, unlike
        // clearFirebaseToken.
        Single map = this.apiGraphQL.registerFirebaseToken(token).map(new RegisteredTokenMapper(token));
        Intrinsics.checkNotNullExpressionValue(map, "apiGraphQL.registerFireb\u2026p { it.token() ?: token }");
        return map;
    }
}
