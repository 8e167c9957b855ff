/*
 * Serialises a ShareInput into the fields of a GraphQL request's variables. It only writes and
 * never reads.
 */
package com.daltanor.cortex.models.graphql.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present
import com.daltanor.cortex.models.graphql.type.ShareInput

/**
 * Adapter for the Apollo `ShareInput` input object type.
 */
public object ShareInput_InputAdapter : Adapter<ShareInput> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ShareInput {
    // ShareInput only travels to the server, so reading one from a response is treated as an
    // error.
    throw IllegalStateException("Input type used in output position")
  }

  /**
   * Writes the present fields only; the caller opens and closes the surrounding JSON object.
   */
  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ShareInput,
  ) {
    // Absent fields are skipped entirely, while Present ones are written even when null. For
    // example, ShareInput(title = Optional.Present(null)) writes only "title": null.
    if (value.imageKey is Optional.Present) {
      writer.name("imageKey")
      // present() unwraps the Optional.Present, and the nullable string adapter then writes the
      // value or null.
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.imageKey)
    }
    if (value.title is Optional.Present) {
      writer.name("title")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.title)
    }
    if (value.description is Optional.Present) {
      writer.name("description")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.description)
    }
  }
}
