/*
 * Asks for the device's login status, sending an optional account creation date as the DateTime
 * variable. Apollo writes that variable through serializeVariables and sends OPERATION_DOCUMENT or
 * its id. It reads the reply via adapter() into Data, where deviceInfo and loginStatus may each be
 * null.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.adapter.LoginStatusQuery_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.LoginStatusQuery_VariablesAdapter
import com.daltanor.cortex.models.graphql.selections.LoginStatusQuerySelections
import com.daltanor.cortex.models.graphql.type.LoginStatus
import com.daltanor.cortex.models.graphql.type.Query
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import java.io.IOException
import java.util.Date

data class LoginStatusQuery(
    val accountCreatedDate: Date?,
) : com.apollographql.apollo3.api.Query<LoginStatusQuery.Data> {
    override fun id(): String = OPERATION_ID

    override fun name(): String = OPERATION_NAME

    /**
     * Reads the response's data object into Data; it must follow the same deviceInfo.loginStatus
     * path as the document.
     */
    override fun adapter(): Adapter<Data> = LoginStatusQuery_ResponseAdapter.Data.obj()

    override fun rootField(): CompiledField = CompiledField.Builder("data", Query.type)
        .selections(LoginStatusQuerySelections.INSTANCE.root)
        .build()

    /**
     * customScalarAdapters is handed to the variables adapter so the Date can be written as the
     * DateTime scalar.
     */
    @Throws(IOException::class)
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        LoginStatusQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun document(): String = OPERATION_DOCUMENT

    data class Data(
        val deviceInfo: DeviceInfo?
    ) : com.apollographql.apollo3.api.Query.Data

    /**
     * Only loginStatus is selected under deviceInfo, so this is the class's only field.
     */
    data class DeviceInfo(
        val loginStatus: LoginStatus?
    )

    companion object {
        const val OPERATION_ID: String = "f5df38f5b22fded318426a447057a5450f1c4731590fff38c40118077c1f4f0f"

        /**
         * These selections must stay in step with LoginStatusQuerySelections and the response
         * adapter, because all three describe the same deviceInfo.loginStatus path.
         */
        const val OPERATION_DOCUMENT: String = "query LoginStatusQuery(\$accountCreatedDate: DateTime) { deviceInfo(accountCreatedDate: \$accountCreatedDate) { loginStatus } }"

        const val OPERATION_NAME: String = "LoginStatusQuery"
    }
}
