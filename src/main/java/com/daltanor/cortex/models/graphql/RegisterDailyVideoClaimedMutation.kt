/*
 * Describes a GraphQL mutation with no arguments that registers a daily video claim and reads back
 * a nullable success flag. Because there are no variables, serializeVariables() writes nothing and
 * the document alone makes up the request. adapter() then parses the reply into Data.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.adapter.RegisterDailyVideoClaimedMutation_ResponseAdapter
import com.daltanor.cortex.models.graphql.selections.RegisterDailyVideoClaimedMutationSelections
import com.daltanor.cortex.models.graphql.type.Mutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters

/**
 * A plain class rather than a data class, since it has no properties. The equals and hashCode
 * below make every instance equal to every other.
 */
class RegisterDailyVideoClaimedMutation : com.apollographql.apollo3.api.Mutation<RegisterDailyVideoClaimedMutation.Data> {

    /**
     * Uses the class's own hash so it agrees with equals, which ignores all instance state.
     */
    override fun hashCode(): Int = RegisterDailyVideoClaimedMutation::class.hashCode()

    data class Data(val registerDailyVideoClaimed: RegisterDailyVideoClaimed?) : com.apollographql.apollo3.api.Mutation.Data

    data class RegisterDailyVideoClaimed(val success: Boolean?)

    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    override fun adapter(): Adapter<Data> {
        return RegisterDailyVideoClaimedMutation_ResponseAdapter.Data.obj()
    }

    /**
     * Left empty because the document declares no variables to write.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    }

    override fun rootField(): CompiledField = CompiledField.Builder("data", Mutation.type)
        .selections(RegisterDailyVideoClaimedMutationSelections.INSTANCE.root)
        .build()

    override fun equals(other: Any?): Boolean {
        // Compares classes exactly, so an instance of a subclass would not count as equal to this
        // one.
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
