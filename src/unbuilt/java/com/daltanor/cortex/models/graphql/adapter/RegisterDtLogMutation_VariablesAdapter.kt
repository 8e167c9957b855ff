package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2
import com.daltanor.cortex.models.graphql.RegisterDtLogMutation
import com.daltanor.cortex.models.graphql.type.adapter.DtLogInput_InputAdapter
import y.a_2
import y.b_2
import y.u_2

object RegisterDtLogMutation_VariablesAdapter : a_2<RegisterDtLogMutation> {
    /**
     * Reading variables back is unsupported. This always throws IllegalStateException, so the
     * adapter is only for writing.
     */
    override fun fromJson(reader: f_2, customScalarAdapters: u_2): RegisterDtLogMutation {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(
        writer: g_2,
        customScalarAdapters: u_2,
        value: RegisterDtLogMutation
    ) {
        writer.C("dtLogInput")
        b_2.d(DtLogInput_InputAdapter, false, 1, null).toJson(writer, customScalarAdapters, value.dtLogInput)
    }
}
