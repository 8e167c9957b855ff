/*
 * Loads a leaderboard for a bracket. queryLeaderboard converts the BracketType to a date range
 * type, asks ApiGraphQL for that board, and maps the query result through LeaderboardMapper into a
 * Leaderboard that also carries the requested bracket. Subscription is moved onto the io
 * scheduler, so the request is not started on the subscribing thread.
 */
package com.daltanor.cortex.sources;

import com.daltanor.cortex.exceptions.InvalidResponseException;
import com.daltanor.cortex.models.api.leaderboard.BracketType;
import com.daltanor.cortex.models.api.leaderboard.Leaderboard;
import com.daltanor.cortex.models.graphql.SilverLeaderboardQuery;
import com.daltanor.cortex.network.ApiGraphQL;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

public final class LeaderboardSource {
    private final ApiGraphQL apiGraphQL;

    /* Builds a Leaderboard for the requested bracket from the query result. */
    static final class LeaderboardMapper<T, R> implements Function<SilverLeaderboardQuery.SilverLeaderboard, Leaderboard> {
        /**
         * Kept per call so the Leaderboard records the bracket asked for, not just the date range
         * sent.
         */
        final BracketType bracketType;

        LeaderboardMapper(BracketType bracketType) {
            this.bracketType = bracketType;
        }

        @Override
        public final Leaderboard apply(SilverLeaderboardQuery.SilverLeaderboard obj) throws InvalidResponseException {
            Intrinsics.checkNotNullParameter(obj, "obj");
            // If the Leaderboard constructor throws, map turns that into an error of the returned
            // Single.
            return new Leaderboard(this.bracketType, obj);
        }
    }

    public LeaderboardSource(ApiGraphQL apiGraphQL) {
        Intrinsics.checkNotNullParameter(apiGraphQL, "apiGraphQL");
        this.apiGraphQL = apiGraphQL;
    }

    public final Single<Leaderboard> queryLeaderboard(BracketType bracketType) {
        Intrinsics.checkNotNullParameter(bracketType, "bracketType");
        Single subscribeOn = this.apiGraphQL.getLeaderboard(bracketType.convertToLeaderboardDateRangeType()).map(new LeaderboardMapper(bracketType)).subscribeOn(Schedulers.io());
        Intrinsics.checkNotNullExpressionValue(subscribeOn, "apiGraphQL.getLeaderboar\u2026scribeOn(Schedulers.io())");
        return subscribeOn;
    }
}
