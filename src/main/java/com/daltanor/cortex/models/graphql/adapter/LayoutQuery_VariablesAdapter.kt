/*
 * Writes the installedApps variable of LayoutQuery into the request's variables object; fromJson
 * always throws because variables are only sent.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.LayoutQuery
import com.daltanor.cortex.models.graphql.type.adapter.InstalledApp_InputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

object LayoutQuery_VariablesAdapter : Adapter<LayoutQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LayoutQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LayoutQuery) {
    writer.name("installedApps")
    // Adapters compose inside out: each app is written as its own object, the apps form a JSON
    // array, and a null list is written as JSON null.
    InstalledApp_InputAdapter.obj().list().nullable().toJson(writer, customScalarAdapters, value.installedApps)
  }
}
