/*
 * Loads elite ranks over GraphQL, tags each with its server-list position, sorts by minimum level
 * and pushes the sorted list into a BehaviorSubject.
 */
package app.config3

import com.daltanor.cortex.network.ApiGraphQL as GraphQlApiClient
import com.daltanor.cortex.models.api.profile.EliteRank
import com.daltanor.cortex.models.graphql.EliteRanksQuery
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

class EliteRankLoader(private val apiGraphQL: GraphQlApiClient) {

    private val eliteRanksSubject: BehaviorSubject<List<EliteRank>> = BehaviorSubject.create()

    fun fetchEliteRanks(): Single<List<EliteRank>> {
        return apiGraphQL.getEliteRanks()
                .map { sortByMinLevel(it) }
                .doOnSuccess { eliteRanksSubject.onNext(it) }
    }

    private fun sortByMinLevel(list: List<EliteRanksQuery.PublicEliteRank>): List<EliteRank> {
        // The index is assigned before sorting, so it keeps the server order; sortedBy is stable,
        // so equal levels keep that order.
        return list
                .mapIndexed { index, rank ->
                    EliteRank(rank.eliteRankFragment, index)
                }
                .sortedBy { rank -> rank.minLevelReqInc }
    }
}
