/*
 * Describes one GraphQL query for device information so that an Apollo client can run it. The
 * class supplies the query text, name and id, writes its single optional date variable through the
 * variables adapter, and reads the JSON reply into Data and DeviceInfo through the response
 * adapter. rootField binds the reply's top-level "data" field to the Query type and its stored
 * selections. Every reply field is nullable, so a missing deviceInfo or value appears as null.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.daltanor.cortex.models.graphql.adapter.DeviceInfoQuery_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.DeviceInfoQuery_VariablesAdapter
import com.daltanor.cortex.models.graphql.selections.DeviceInfoQuerySelections
import com.daltanor.cortex.models.graphql.type.DeviceConvertionBlocker
import com.daltanor.cortex.models.graphql.type.LoginStatus
import java.util.Date

/**
 * accountCreatedDate is the only variable, and it may be null because its DateTime argument in the
 * document carries no !.
 */
data class DeviceInfoQuery(
  val accountCreatedDate: Date?,
) : Query<DeviceInfoQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun name(): String = OPERATION_NAME

  override fun document(): String = OPERATION_DOCUMENT

  /**
   * obj() makes the Data adapter read a whole JSON object, and its fields must match those named
   * in OPERATION_DOCUMENT.
   */
  override fun adapter(): Adapter<Data> = DeviceInfoQuery_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField =
  CompiledField.Builder(
    name = "data",
    type = com.daltanor.cortex.models.graphql.type.Query.type
  )
    .selections(DeviceInfoQuerySelections.INSTANCE.root)
    .build()

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters): Unit
      = DeviceInfoQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)

  data class Data(
    val deviceInfo: DeviceInfo?,
  ) : Query.Data

  data class DeviceInfo(
    val expBalance: Int?,
    val silverBalance: Int?,
    val isConvertible: Boolean?,
    val convertionBlockers: List<DeviceConvertionBlocker?>?,
    val isGuest: Boolean?,
    val latestRazerId: String?,
    val loginStatus: LoginStatus?,
  )

  companion object {
    const val OPERATION_DOCUMENT: String =
        "query DeviceInfoQuery(\$accountCreatedDate: DateTime) { deviceInfo(accountCreatedDate: \$accountCreatedDate) { expBalance silverBalance isConvertible convertionBlockers isGuest latestRazerId loginStatus } }"

    /**
     * Fixed id returned by id(), which Apollo can send in place of the query text.
     */
    const val OPERATION_ID: String =
        "26ae6190ba62f739bd538fb3e27121deae6fa285329ae0da17218c7e67326d15"

    const val OPERATION_NAME: String = "DeviceInfoQuery"
  }
}
