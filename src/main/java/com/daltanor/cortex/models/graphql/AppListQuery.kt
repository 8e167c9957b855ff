/*
 * Describes a GraphQL query for an Apollo client that fetches app listings, optionally limited to
 * the given ids. The variables adapter writes the ids list as the $ids variable. The response
 * adapter parses the reply into nested Data, Apps, List and AppLocation objects, matching the
 * selection set in the document. Every field and list element is nullable. The nested List class
 * shadows kotlin.collections.List inside this class, so collection types are written with their
 * full name.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.adapter.AppListQuery_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.AppListQuery_VariablesAdapter
import com.daltanor.cortex.models.graphql.selections.AppListQuerySelections
import com.daltanor.cortex.models.graphql.type.AppProvider
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.obj

/**
 * The document types $ids as [ID], a nullable list of nullable IDs, while the constructor accepts
 * null for the whole list but only non-null elements.
 */
data class AppListQuery(val ids: kotlin.collections.List<String>?) : Query<AppListQuery.Data> {

    override fun id(): String = OPERATION_ID
    override fun document(): String = OPERATION_DOCUMENT
    override fun name(): String = OPERATION_NAME

    override fun adapter(): Adapter<Data> = AppListQuery_ResponseAdapter.Data.obj()

    override fun rootField(): CompiledField =
            CompiledField.Builder("data", com.daltanor.cortex.models.graphql.type.Query.type)
                    .selections(AppListQuerySelections.INSTANCE.root)
                    .build()

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        AppListQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    data class Data(
        val apps: Apps?
    ) : Query.Data

    data class Apps (
        val list: kotlin.collections.List<List?>?
    )

    data class List (
        val title: String?,
        val package_name: String?,
        val bannerUrl: String?,
        val isGame: Boolean?,
        val category: String?,
        val appLocations: kotlin.collections.List<AppLocation?>?
    )

    data class AppLocation (
        val provider: AppProvider?,
        val downloadUrl: String?,
        val detailsUrl: String?
    )

    companion object {
        const val OPERATION_ID: String =
                "7468a91845f7969c9d43e07816f9d978323c1c5227d7cae626f7a8fc5253cbe4"
        /**
         * The field names here, including package_name in snake case, must match the property
         * names of List and AppLocation, which mirror them exactly.
         */
        const val OPERATION_DOCUMENT: String = ("query AppListQuery(\$ids: [ID]) { apps(ids: \$ids) { list { title package_name bannerUrl isGame category appLocations { provider downloadUrl detailsUrl } } } }")
        const val OPERATION_NAME: String = "AppListQuery"
    }

}
