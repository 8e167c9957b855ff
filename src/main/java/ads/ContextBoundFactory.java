/*
 * Supplies a new ErrorMessageMapper on each get() call, resolving the Context and NetworkMonitor
 * providers at that moment and passing them to the constructor in that order.
 */
package ads;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ContextBoundFactory implements Factory<ErrorMessageMapper> {
    private final Provider<Context> context;

    /**
     * Holds the NetworkMonitor provider; its value becomes the second ErrorMessageMapper
     * constructor argument.
     */
    private final Provider<NetworkMonitor> sessionStore;

    public ContextBoundFactory(Provider<Context> context, Provider<NetworkMonitor> sessionStore) {
        this.context = context;
        this.sessionStore = sessionStore;
    }

    @Override
    public ErrorMessageMapper get() {
        return newInstance(context.get(), sessionStore.get());
    }

    public static ContextBoundFactory create(Provider<Context> context,
                                             Provider<NetworkMonitor> sessionStore) {
        return new ContextBoundFactory(context, sessionStore);
    }

    public static ErrorMessageMapper newInstance(Context context, NetworkMonitor sessionStore) {
        return new ErrorMessageMapper(context, sessionStore);
    }
}
