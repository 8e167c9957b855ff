package com.daltanor.cortex.sources;

import com.daltanor.cortex.exceptions.InvalidResponseException;
import com.daltanor.cortex.models.api.leaderboard.BracketType;
import com.daltanor.cortex.models.api.leaderboard.Leaderboard;
import com.daltanor.cortex.models.graphql.SilverLeaderboardQuery;
import com.daltanor.cortex.network.ApiGraphQL;

import g.c.a0;
import g.c.l0.o;
import g.c.s0.a;

import kotlin.a0.d.n;

public final class LeaderboardSource {
    private final ApiGraphQL apiGraphQL;

    /* Builds a Leaderboard for the requested bracket from the query result. */
    static final class LeaderboardMapper<T, R> implements o<SilverLeaderboardQuery.SilverLeaderboard, Leaderboard> {
        final BracketType bracketType;

        LeaderboardMapper(BracketType bracketType) {
            this.bracketType = bracketType;
        }

        @Override
        public final Leaderboard apply(SilverLeaderboardQuery.SilverLeaderboard obj) throws InvalidResponseException {
            n.g(obj, "obj");
            return new Leaderboard(this.bracketType, obj);
        }
    }

    public LeaderboardSource(ApiGraphQL apiGraphQL) {
        n.g(apiGraphQL, "apiGraphQL");
        this.apiGraphQL = apiGraphQL;
    }

    public final a0<Leaderboard> queryLeaderboard(BracketType bracketType) {
        n.g(bracketType, "bracketType");
        // subscribeOn covers the whole chain, so the request and the mapping both run on the
        // scheduler given here. An InvalidResponseException from the mapper fails the stream.
        a0 subscribeOn = this.apiGraphQL.getLeaderboard(bracketType.convertToLeaderboardDateRangeType()).map(new LeaderboardMapper(bracketType)).subscribeOn(a.c());
        n.f(subscribeOn, "apiGraphQL.getLeaderboar\u2026scribeOn(Schedulers.io())");
        return subscribeOn;
    }
}
