/*
 * Fetches app metadata by package name and reports installed games through the GraphQL client,
 * reshaping each response inside the returned Single. fetchApps turns the query list into a map
 * keyed by package name, and registerInstalledGames reduces the mutation result to a boolean.
 */
package app.config3

import api.graphql.GraphQlApiClient
import com.daltanor.cortex.models.api.app.QueryApp
import com.daltanor.cortex.models.graphql.AppListQuery
import com.daltanor.cortex.models.graphql.RegisterInstalledGamesInputMutation
import com.daltanor.cortex.models.ui.PackageApp
import io.reactivex.Single

class AppListRepository constructor(
    private val apiGraphQL: GraphQlApiClient
) {
    fun fetchApps(packageNames: List<String>): Single<Map<String, QueryApp>> {
        return apiGraphQL.getAppList(packageNames)
            .map { it.toAppMap() }
    }

    fun registerInstalledGames(installedApps: List<PackageApp>): Single<Boolean> {
        return apiGraphQL.registerInstalledGames(installedApps).map { it.isRegistered() }
    }

    /**
     * Entries whose converted packageName is null are dropped before keying, so the !! cannot
     * throw; if two entries share a package name, associateBy keeps the last one.
     */
    private fun List<AppListQuery.List>.toAppMap(): Map<String, QueryApp> {
        return map {
            QueryApp(it)
        }.filter {
            it.packageName != null
        }.associateBy { it.packageName!! }
    }

    private fun RegisterInstalledGamesInputMutation.RegisterInstalledGames.isRegistered(): Boolean {
        // A null success is treated as false.
        return this.success == true
    }
}
