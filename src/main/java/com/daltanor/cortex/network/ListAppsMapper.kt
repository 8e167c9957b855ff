/*
 * Maps an app list query response to the entries in apps.list, dropping null entries. The result
 * is null when data, apps or list is missing.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.AppListQuery

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object ListAppsMapper:
    Function1<Response<AppListQuery.Data>, List<AppListQuery.List>?> {
    override fun invoke(it: Response<AppListQuery.Data>): List<AppListQuery.List>? {
        return it.data?.apps?.list?.filterNotNull()
    }
}
