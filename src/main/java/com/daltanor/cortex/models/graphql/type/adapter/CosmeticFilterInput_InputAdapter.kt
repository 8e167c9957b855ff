/*
 * Writes a CosmeticFilterInput as request JSON, emitting a name/value pair only for each field
 * whose Optional is Present. Fields go out in the order avatarFrameSlug, avatarFrameThumbnailUrl,
 * avatarFrameUrl, state, isWelcomeGift. No braces are written here, so the enclosing object must
 * already be open on the writer.
 */
package com.daltanor.cortex.models.graphql.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present
import com.daltanor.cortex.models.graphql.type.CosmeticFilterInput

/**
 * Adapter for the Apollo `CosmeticFilterInput` input object type.
 */
public object CosmeticFilterInput_InputAdapter : Adapter<CosmeticFilterInput> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      CosmeticFilterInput {
    // Decoding is refused outright; this adapter works only in the write direction.
    throw IllegalStateException("Input type used in output position")
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: CosmeticFilterInput,
  ) {
    // Absent skips the key. Present(null) writes "avatarFrameSlug": null, and Present("x") writes
    // "avatarFrameSlug":"x".
    if (value.avatarFrameSlug is Optional.Present) {
      writer.name("avatarFrameSlug")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters,
          value.avatarFrameSlug)
    }
    if (value.avatarFrameThumbnailUrl is Optional.Present) {
      writer.name("avatarFrameThumbnailUrl")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters,
          value.avatarFrameThumbnailUrl)
    }
    if (value.avatarFrameUrl is Optional.Present) {
      writer.name("avatarFrameUrl")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters,
          value.avatarFrameUrl)
    }
    if (value.state is Optional.Present) {
      writer.name("state")
      // state goes through CosmeticState_ResponseAdapter, so a non-null value is written as its
      // rawValue string.
      CosmeticState_ResponseAdapter.nullable().present().toJson(writer,
          customScalarAdapters, value.state)
    }
    if (value.isWelcomeGift is Optional.Present) {
      writer.name("isWelcomeGift")
      // present() unwraps the Optional, and the nullable Boolean is then written as true, false or
      // null.
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters,
          value.isWelcomeGift)
    }
  }
}
