/*
 * Supplies the Play Core ReviewManager from AppModule.provideReviewManager, given the Context
 * resolved from its provider. Each get() call asks the module again, since no result is kept.
 */
package app.di2;

import android.content.Context;

import com.google.android.play.core.review.ReviewManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ReviewManagerFactory2 implements Factory<ReviewManager> {
    private final AppModule dataModule;

    private final Provider<Context> context;

    public ReviewManagerFactory2(AppModule dataModule,
            Provider<Context> context) {
        this.dataModule = dataModule;
        this.context = context;
    }

    public static ReviewManagerFactory2 create(AppModule dataModule,
          Provider<Context> context) {
        return new ReviewManagerFactory2(dataModule, context);
    }

    public static ReviewManager proxyProvideReviewManager(AppModule dataModule, Context context) {
        // A null ReviewManager from the module raises a NullPointerException here.
        return dagger.internal.Preconditions.checkNotNullFromProvides(dataModule.provideReviewManager(context));
    }

    @Override
    public ReviewManager get() {
        return proxyProvideReviewManager(dataModule, context.get());
    }
}
