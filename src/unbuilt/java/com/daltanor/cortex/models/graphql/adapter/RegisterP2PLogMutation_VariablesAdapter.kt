package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2
import com.daltanor.cortex.models.graphql.RegisterP2PLogMutation
import com.daltanor.cortex.models.graphql.type.adapter.P2PLogInput_InputAdapter
import y.a_2
import y.b_2
import y.u_2

object RegisterP2PLogMutation_VariablesAdapter : a_2<RegisterP2PLogMutation> {
    /**
     * Only serialization is supported, so any attempt to read these variables throws
     * IllegalStateException.
     */
    override fun fromJson(reader: f_2, customScalarAdapters: u_2): RegisterP2PLogMutation = throw IllegalStateException("Input type used in output position")
    override fun toJson(writer: g_2, customScalarAdapters: u_2, value: RegisterP2PLogMutation) {
        writer.C("p2pLogInput")
        // The whole input object is written under the single key "p2pLogInput" through
        // P2PLogInput_InputAdapter.
        b_2.d(P2PLogInput_InputAdapter, false, 1, null).toJson(writer, customScalarAdapters, value.p2pLogInput)
    }
}
