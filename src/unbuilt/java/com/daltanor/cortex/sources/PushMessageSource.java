package com.daltanor.cortex.sources;

import com.daltanor.cortex.models.events.PushMessage;
import com.daltanor.cortex.models.graphql.ClearFirebaseTokenMutation;
import com.daltanor.cortex.models.graphql.RegisterFirebaseTokenMutation;
import com.daltanor.cortex.network.ApiGraphQL;

import g.c.a0;
import g.c.l0.o;
import g.c.t0.b;

import kotlin.a0.d.n;

public final class PushMessageSource {
    private final ApiGraphQL apiGraphQL;
    /**
     * This subject is created once, in the constructor. addPushMessage and observePushMessage
     * share it for the lifetime of the source.
     */
    private final b<PushMessage> pushMessageSubject;

    /* Treats a missing success flag as success. */
    static final class ClearTokenResultMapper<T, R> implements o<ClearFirebaseTokenMutation.ClearFirebaseToken, Boolean> {
        public static final ClearTokenResultMapper INSTANCE = new ClearTokenResultMapper();

        ClearTokenResultMapper() {
        }

        @Override
        public final Boolean apply(ClearFirebaseTokenMutation.ClearFirebaseToken it) {
            n.g(it, "it");
            Boolean success = it.success();
            if (success != null) {
                return success;
            }
            return Boolean.valueOf(true);
        }
    }

    /* Falls back to the sent token when the response carries none. */
    static final class RegisteredTokenMapper<T, R> implements o<RegisterFirebaseTokenMutation.RegisterFirebaseToken, String> {
        final String token;

        RegisteredTokenMapper(String token) {
            this.token = token;
        }

        @Override
        public final String apply(RegisterFirebaseTokenMutation.RegisterFirebaseToken it) {
            n.g(it, "it");
            String str = it.token();
            return str != null ? str : this.token;
        }
    }

    public PushMessageSource(ApiGraphQL apiGraphQL) {
        n.g(apiGraphQL, "apiGraphQL");
        this.apiGraphQL = apiGraphQL;
        b<PushMessage> subject = b.e();
        n.f(subject, "PublishSubject.create<PushMessage>()");
        this.pushMessageSubject = subject;
    }

    public final void addPushMessage(PushMessage pushMessage) {
        n.g(pushMessage, "pushMessage");
        this.pushMessageSubject.onNext(pushMessage);
    }

    public final a0<Boolean> clearFirebaseToken() {
        // Failures also count as success, so the result is false only when the server explicitly
        // reports success as false.
        a0 result = this.apiGraphQL.clearFirebaseToken().map(ClearTokenResultMapper.INSTANCE).onErrorReturnItem(Boolean.valueOf(true));
        n.f(result, "apiGraphQL.clearFirebase\u2026 .onErrorReturnItem(true)");
        return result;
    }

    public final g.c.t0.b<PushMessage> observePushMessage() {
        // The subject itself is returned, so holders can push messages into it as well as observe
        // it.
        return this.pushMessageSubject;
    }

    public final a0<String> registerFirebaseToken(String token) {
        n.g(token, "token");
        // Errors are not mapped here and reach the caller. If the response has no token, the token
        // that was sent is returned instead.
        a0 map = this.apiGraphQL.registerFirebaseToken(token).map(new RegisteredTokenMapper(token));
        n.f(map, "apiGraphQL.registerFireb\u2026p { it.token() ?: token }");
        return map;
    }
}
