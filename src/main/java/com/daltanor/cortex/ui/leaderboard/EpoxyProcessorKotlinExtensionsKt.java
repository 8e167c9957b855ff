/*
 * Lets list-building code add leaderboard rows to an Epoxy ModelCollector through a configuring
 * lambda. Each helper creates a new row model, lets the lambda set its properties through the
 * builder interface, then adds the model to the collector.
 */
package com.daltanor.cortex.ui.leaderboard;

import com.airbnb.epoxy.ModelCollector;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class EpoxyProcessorKotlinExtensionsKt {
    public static final void leaderboardCurrentUserRow(ModelCollector modelCollector, Function1<? super LeaderboardCurrentUserRowModelBuilder, Unit> modelInitializer) {
        Intrinsics.checkNotNullParameter(modelCollector, "modelCollector");
        Intrinsics.checkNotNullParameter(modelInitializer, "modelInitializer");
        LeaderboardCurrentUserRowModel2 leaderboardCurrentUserRowModel_ = new LeaderboardCurrentUserRowModel2();
        // The lambda runs before add, so the collector receives a model that is already filled in.
        // A lambda that sets nothing still adds an unconfigured row.
        modelInitializer.invoke(leaderboardCurrentUserRowModel_);
        Unit unit = Unit.INSTANCE;
        modelCollector.add(leaderboardCurrentUserRowModel_);
    }

    public static final void leaderboardRow(ModelCollector modelCollector, Function1<? super LeaderboardRowModelBuilder, Unit> modelInitializer) {
        Intrinsics.checkNotNullParameter(modelCollector, "modelCollector");
        Intrinsics.checkNotNullParameter(modelInitializer, "modelInitializer");
        LeaderboardRowModel2 leaderboardRowModel_ = new LeaderboardRowModel2();
        modelInitializer.invoke(leaderboardRowModel_);
        Unit unit = Unit.INSTANCE;
        modelCollector.add(leaderboardRowModel_);
    }
}
