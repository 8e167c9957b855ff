/*
 * Writes the variables of RegisterDtLogMutation as JSON; fromJson always throws
 * IllegalStateException, so these variables cannot be read back.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.RegisterDtLogMutation
import com.daltanor.cortex.models.graphql.type.adapter.DtLogInput_InputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

object RegisterDtLogMutation_VariablesAdapter : Adapter<RegisterDtLogMutation> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RegisterDtLogMutation {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: RegisterDtLogMutation
    ) {
        // Only a name and a value are written here, so the caller must already have opened the
        // enclosing variables object.
        writer.name("dtLogInput")
        // obj() wraps the input adapter so dtLogInput is written as a nested JSON object.
        DtLogInput_InputAdapter.obj().toJson(writer, customScalarAdapters, value.dtLogInput)
    }
}
