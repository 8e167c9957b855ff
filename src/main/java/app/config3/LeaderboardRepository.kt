/*
 * Fetches leaderboards and public leaderboard events through the GraphQL client and maps the
 * responses into app models, with each request subscribed on the RxJava io scheduler.
 * getLeaderboard rejects an EVENT bracket that has no event id before making any request.
 * Otherwise it converts the bracket to a date-range type and wraps the non-null response together
 * with that bracket. getPublicEvents returns the events ordered by start time.
 */
package app.config3

import api.graphql.GraphQlApiClient
import com.daltanor.cortex.models.api.leaderboard.BracketType
import com.daltanor.cortex.models.api.leaderboard.Leaderboard
import com.daltanor.cortex.models.api.leaderboard.PublicEvent
import com.daltanor.cortex.models.graphql.LeaderboardEventQuery
import com.daltanor.cortex.models.graphql.SilverLeaderboardQuery
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class LeaderboardRepository(private val apiGraphQL: GraphQlApiClient) {

    private fun SilverLeaderboardQuery.SilverLeaderboard.toLeaderboard(bracketType: BracketType) =
            com.daltanor.cortex.models.api.leaderboard.Leaderboard(bracketType, this)

    /**
     * Sorting is ascending by startTime, so the earliest event comes first.
     */
    private fun List<LeaderboardEventQuery.PublicLeaderboardEvent>.toPublicEvents() =
            map { PublicEvent(it.leaderboardEventFragment) }.sortedBy { it.startTime }

    fun getLeaderboard(bracketType: BracketType,
                       eventId: String?,
                       forceRefresh: Boolean): Single<Leaderboard> {
        // The check returns an error Single rather than throwing, so subscribers get it in
        // onError. Both null and empty ids count as missing.
        return if (bracketType == BracketType.EVENT && eventId.isNullOrEmpty()) {
            Single.error(IllegalArgumentException("EVENT leaderboard must have a eventId"))
        } else {
            apiGraphQL.getSilverLeaderboard(
                    bracketType.convertToLeaderboardDateRangeType(),
                    eventId,
                    forceRefresh
            )
                    .map { checkNotNull(it).toLeaderboard(bracketType) }
                    .subscribeOn(Schedulers.io())
        }
    }

    fun getPublicEvents(): Single<List<PublicEvent>> =
            apiGraphQL.getLeaderboardEvents()
                    .map { it.toPublicEvents() }
                    .subscribeOn(Schedulers.io())

}
