package app.di2;

import android.content.Context;

import com.google.android.play.core.review.ReviewManager;

import qe.a_2;

import wc.e_2;

/**
 * Supplies Play Core's ReviewManager from the module. It is built with the Context the a_2 field
 * gives on each get() call, and no instance is kept here.
 */
public final class ReviewManagerFactory2 implements e_2<ReviewManager> {
    private final AppModule dataModule;

    private final a_2<Context> context;

    public ReviewManagerFactory2(AppModule dataModule,
            a_2<Context> context) {
        this.dataModule = dataModule;
        this.context = context;
    }

    public static ReviewManagerFactory2 create(AppModule dataModule,
          a_2<Context> context) {
        return new ReviewManagerFactory2(dataModule, context);
    }

    public static ReviewManager proxyProvideReviewManager(AppModule dataModule, Context context) {
        return wc.h_2.d(dataModule.provideReviewManager(context));
    }

    @Override
    public ReviewManager get() {
        return proxyProvideReviewManager(dataModule, context.get());
    }
}
