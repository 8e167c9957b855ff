/*
 * Serializes an ActiveAchievementTargetFilterInput into request JSON, writing only the fields
 * whose Optional is Present. toJson emits bare name/value pairs, so the caller must open the
 * enclosing JSON object on the writer beforehand and close it afterwards. This type cannot be read
 * back from JSON.
 */
package com.daltanor.cortex.models.graphql.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present
import com.daltanor.cortex.models.graphql.type.ActiveAchievementTargetFilterInput

/**
 * Adapter for the Apollo `ActiveAchievementTargetFilterInput` input object type.
 */
public object ActiveAchievementTargetFilterInput_InputAdapter :
    Adapter<ActiveAchievementTargetFilterInput> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ActiveAchievementTargetFilterInput {
    // fromJson always throws IllegalStateException, so nothing is ever decoded into this type.
    throw IllegalStateException("Input type used in output position")
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ActiveAchievementTargetFilterInput,
  ) {
    // An Absent field is left out entirely, while Present(null) writes an explicit null. For
    // example, id = Present("a") with every other field Absent writes only "id":"a".
    if (value.id is Optional.Present) {
      // The name must go out before its value. Fields appear in the fixed order id, ids,
      // recurrenceType, parentId, composite.
      writer.name("id")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.id)
    }
    if (value.ids is Optional.Present) {
      writer.name("ids")
      // The list itself may be null, and each of its elements may be null too.
      NullableStringAdapter.list().nullable().present().toJson(writer, customScalarAdapters,
          value.ids)
    }
    if (value.recurrenceType is Optional.Present) {
      writer.name("recurrenceType")
      // A non-null value is written as the enum's rawValue string; a null value is written as JSON
      // null.
      AchievementTargetRecurrenceType_ResponseAdapter.nullable().present().toJson(writer, customScalarAdapters, value.recurrenceType)
    }
    if (value.parentId is Optional.Present) {
      writer.name("parentId")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.parentId)
    }
    if (value.composite is Optional.Present) {
      writer.name("composite")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters,
          value.composite)
    }
  }
}
