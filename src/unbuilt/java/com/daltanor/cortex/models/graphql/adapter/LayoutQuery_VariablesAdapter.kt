package com.daltanor.cortex.models.graphql.adapter

import c0.JsonReader
import c0.JsonWriter
import com.daltanor.cortex.models.graphql.LayoutQuery
import com.daltanor.cortex.models.graphql.type.adapter.InstalledApp_InputAdapter
import y.Adapter
import y.Adapters
import y.CustomScalarAdapters

object LayoutQuery_VariablesAdapter : Adapter<LayoutQuery> {
  /**
   * Variables are only serialised; reading them back is rejected.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LayoutQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LayoutQuery) {
    writer.name("installedApps")
    // A null list is written as JSON null. Each element is written as its own object through
    // InstalledApp_InputAdapter.
    Adapters.nullable(Adapters.list(Adapters.obj(InstalledApp_InputAdapter))).toJson(writer, customScalarAdapters, value.installedApps)
  }
}
