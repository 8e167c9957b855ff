/*
 * Writes the input variable of RegisterInstalledGamesInputMutation as a nested JSON object.
 * fromJson always throws IllegalStateException, so the variable cannot be read back.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.RegisterInstalledGamesInputMutation
import com.daltanor.cortex.models.graphql.type.adapter.RegisterInstalledGamesInput_InputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

object RegisterInstalledGamesInputMutation_VariablesAdapter : Adapter<RegisterInstalledGamesInputMutation> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RegisterInstalledGamesInputMutation {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: RegisterInstalledGamesInputMutation
    ) {
        // Only the name and value are written here, so the caller must already have opened the
        // enclosing variables object.
        writer.name("input")
        // obj() wraps the input adapter so that its fields are enclosed in their own JSON object
        // under "input".
        RegisterInstalledGamesInput_InputAdapter.obj().toJson(writer, customScalarAdapters, value.input)
    }
}
