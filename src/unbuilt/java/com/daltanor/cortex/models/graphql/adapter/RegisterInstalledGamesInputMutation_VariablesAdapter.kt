package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2
import com.daltanor.cortex.models.graphql.RegisterInstalledGamesInputMutation
import com.daltanor.cortex.models.graphql.type.adapter.RegisterInstalledGamesInput_InputAdapter
import y.a_2
import y.b_2
import y.u_2

object RegisterInstalledGamesInputMutation_VariablesAdapter : a_2<RegisterInstalledGamesInputMutation> {
    /**
     * Always throws IllegalStateException, because this adapter only writes the mutation's
     * variables.
     */
    override fun fromJson(reader: f_2, customScalarAdapters: u_2): RegisterInstalledGamesInputMutation {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(
        writer: g_2,
        customScalarAdapters: u_2,
        value: RegisterInstalledGamesInputMutation
    ) {
        // Sends the whole input object under the single key "input" and leaves its fields to
        // RegisterInstalledGamesInput_InputAdapter.
        writer.C("input")
        b_2.d(RegisterInstalledGamesInput_InputAdapter, false, 1, null).toJson(writer, customScalarAdapters, value.input)
    }
}
