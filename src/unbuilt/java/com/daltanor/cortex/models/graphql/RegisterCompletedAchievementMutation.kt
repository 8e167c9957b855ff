package com.daltanor.cortex.models.graphql

import c0.g_2
import com.daltanor.cortex.models.graphql.adapter.RegisterCompletedAchievementMutation_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.RegisterCompletedAchievementMutation_VariablesAdapter
import com.daltanor.cortex.models.graphql.selections.RegisterCompletedAchievementMutationSelections
import com.daltanor.cortex.models.graphql.type.Mutation
import java.io.IOException
import y.a_2
import y.d
import y.e0_2
import y.i0_2
import y.l_2
import y.u_2

/**
 * id is non-null because the document declares $id as ID!.
 */
data class RegisterCompletedAchievementMutation(val id: String) : e0_2<RegisterCompletedAchievementMutation.Data> {

    /**
     * Equality and hash use only registerAchievementNotified. A null result hashes to 0.
     */
    data class Data(val registerAchievementNotified: RegisterAchievementNotified?) : i0_2.a_2 {
        override fun toString(): String = "Data(registerAchievementNotified=$registerAchievementNotified)"
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false
            return registerAchievementNotified == other.registerAchievementNotified
        }

        override fun hashCode(): Int = registerAchievementNotified?.hashCode() ?: 0
    }

    /**
     * success may be null. Do not read null as false.
     */
    data class RegisterAchievementNotified(val success: Boolean?)

    /**
     * The id is constant across instances, whatever id value is supplied.
     */
    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    override fun adapter(): a_2<Data> {
        return RegisterCompletedAchievementMutation_ResponseAdapter.Data.d()
    }

    @Throws(IOException::class)
    override fun serializeVariables(writer: g_2, customScalarAdapters: u_2) {
        RegisterCompletedAchievementMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    fun rootField(): l_2 = l_2.a_2("data", Mutation.type)
        .c(RegisterCompletedAchievementMutationSelections.root)
        .b()

    companion object {
        const val OPERATION_ID: String =
            "d1982f258bc0e9e07046dbd232601e4b78161663f58eacdb86db74051cdcb745"

        // The root field is registerAchievementNotified, not RegisterCompletedAchievement. Data's
        // property follows that field name.
        const val OPERATION_DOCUMENT: String =
            "mutation RegisterCompletedAchievementMutation(${'$'}id: ID!) { registerAchievementNotified(id: ${'$'}id) { success } }"

        const val OPERATION_NAME: String = "RegisterCompletedAchievementMutation"
    }
}
