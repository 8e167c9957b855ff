package com.daltanor.cortex.models.graphql

import c0.g_2
import com.daltanor.cortex.models.graphql.adapter.RegisterDailyVideoClaimedMutation_ResponseAdapter
import com.daltanor.cortex.models.graphql.selections.RegisterDailyVideoClaimedMutationSelections
import com.daltanor.cortex.models.graphql.type.Mutation
import y.a_2
import y.d
import y.e0_2
import y.i0_2
import y.l_2
import y.u_2

/**
 * The document declares no variables, so this class holds no state and all instances are
 * interchangeable.
 */
class RegisterDailyVideoClaimedMutation : e0_2<RegisterDailyVideoClaimedMutation.Data> {

    /**
     * Hashes the class, not any state, so every instance hashes the same, matching equals.
     */
    override fun hashCode(): Int = RegisterDailyVideoClaimedMutation::class.hashCode()

    data class Data(val registerDailyVideoClaimed: RegisterDailyVideoClaimed?) : i0_2.a_2

    data class RegisterDailyVideoClaimed(val success: Boolean?)

    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    override fun adapter(): a_2<Data> {
        return RegisterDailyVideoClaimedMutation_ResponseAdapter.Data.d()
    }

    /**
     * Writes nothing because the operation takes no variables.
     */
    override fun serializeVariables(writer: g_2, customScalarAdapters: u_2) {
    }

    fun rootField(): l_2 = l_2.a_2("data", Mutation.type)
        .c(RegisterDailyVideoClaimedMutationSelections.root)
        .b()

    /**
     * Any two instances are equal. The class must match exactly, so a subclass instance is not
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        return other != null && other::class == RegisterDailyVideoClaimedMutation::class
    }

    companion object {
        const val OPERATION_ID: String =
            "476bb683dab46cb766a1e8d71c69e6ae91c19e8ed1562be63170c744a1c3affa"

        const val OPERATION_DOCUMENT: String =
            "mutation RegisterDailyVideoClaimedMutation { registerDailyVideoClaimed { success } }"

        const val OPERATION_NAME: String = "RegisterDailyVideoClaimedMutation"
    }
}
