/*
 * Converts CosmeticFragment to and from JSON one field at a time. fromJson matches each incoming
 * name against a fixed name list, and the position of the match picks which local variable to
 * fill. When no listed name is left, it builds the data class. toJson writes the same twenty-one
 * names in the same order. Neither method opens or closes the JSON object, so the caller does that
 * around each call.
 */
package com.daltanor.cortex.models.graphql.fragment

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

import com.daltanor.cortex.models.graphql.type.CosmeticClaimType
import com.daltanor.cortex.models.graphql.type.CosmeticState
import com.daltanor.cortex.models.graphql.type.CosmeticType
import com.daltanor.cortex.models.graphql.type.adapter.CosmeticClaimType_ResponseAdapter
import com.daltanor.cortex.models.graphql.type.adapter.CosmeticState_ResponseAdapter
import com.daltanor.cortex.models.graphql.type.adapter.CosmeticType_ResponseAdapter

import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters

// @formatter:off
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object CosmeticFragmentImpl_ResponseAdapter {
  /**
   * Holds no mutable state. Its only member data is the read-only name list, which every call
   * shares.
   */
  object CosmeticFragment : Adapter<com.daltanor.cortex.models.graphql.fragment.CosmeticFragment> {
    /**
     * Position in this list is the contract with fromJson. selectName returns an index into it,
     * and each when branch assumes that index. Inserting or reordering a name without renumbering
     * the branches fills the wrong field. For example, "claimType" is at index 3, which matches
     * branch 3.
     */
    val RESPONSE_NAMES: List<String> = listOf("avatarFrameSlug", "avatarFrameThumbnailUrl",
        "avatarFrameUrl", "claimType", "createdAt", "isWelcomeGift", "lockedUntilAchievementTargetId",
        "lockedUntilLevel", "minBuildVersion", "orbColorHex", "ownedAt", "redeemCode",
        "redeemMaxCount", "silverPrice", "state", "title", "type", "unlockText", "unlockedAt", "uuid",
        "zAxis")

    /**
     * Expects the reader to already be inside the object, since there is no beginObject call here.
     * The caller also consumes the object's end.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.daltanor.cortex.models.graphql.fragment.CosmeticFragment {
      // Every local starts as null, so a field missing from the JSON becomes null in the result
      // rather than raising an error. Nothing here requires any field to be present.
      var avatarFrameSlug: String? = null
      var avatarFrameThumbnailUrl: String? = null
      var avatarFrameUrl: String? = null
      var claimType: CosmeticClaimType? = null
      var createdAt: String? = null
      var isWelcomeGift: Boolean? = null
      var lockedUntilAchievementTargetId: String? = null
      var lockedUntilLevel: Int? = null
      var minBuildVersion: String? = null
      var orbColorHex: String? = null
      var ownedAt: String? = null
      var redeemCode: String? = null
      var redeemMaxCount: Int? = null
      var silverPrice: Int? = null
      var state: CosmeticState? = null
      var title: String? = null
      var type: CosmeticType? = null
      var unlockText: String? = null
      var unlockedAt: String? = null
      var uuid: String? = null
      var zAxis: Int? = null
      // Each pass consumes one listed name and its value. If a name appears twice, the later value
      // overwrites the earlier one.
      while (true) {
        // Apollo's reader returns -1 when the object has no more listed fields. That value, like
        // any index outside 0..20, falls to the else branch, which builds and returns the result.
        // For example, {"title":"Orb","zAxis":2} gives 15, then 20, then -1. The result has title
        // "Orb", zAxis 2 and every other field null.
        when (reader.selectName(RESPONSE_NAMES)) {
          // The nullable adapters turn a JSON null into Kotlin null, so an explicit null and a
          // missing key give the same result.
          0 -> avatarFrameSlug = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> avatarFrameThumbnailUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> avatarFrameUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // Enum fields use their generated adapter wrapped by nullable(). The wrapper returns
          // null for a JSON null and otherwise passes the value to the enum adapter.
          3 -> claimType = CosmeticClaimType_ResponseAdapter.nullable().fromJson(reader, customScalarAdapters)
          4 -> createdAt = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          5 -> isWelcomeGift = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          6 -> lockedUntilAchievementTargetId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          7 -> lockedUntilLevel = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          8 -> minBuildVersion = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          9 -> orbColorHex = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          10 -> ownedAt = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          11 -> redeemCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          12 -> redeemMaxCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          13 -> silverPrice = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          14 -> state = CosmeticState_ResponseAdapter.nullable().fromJson(reader, customScalarAdapters)
          15 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          16 -> type = CosmeticType_ResponseAdapter.nullable().fromJson(reader, customScalarAdapters)
          17 -> unlockText = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          18 -> unlockedAt = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          19 -> uuid = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          20 -> zAxis = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          else -> return com.daltanor.cortex.models.graphql.fragment.CosmeticFragment(avatarFrameSlug = avatarFrameSlug, avatarFrameThumbnailUrl =
              avatarFrameThumbnailUrl, avatarFrameUrl = avatarFrameUrl, claimType = claimType, createdAt =
              createdAt, isWelcomeGift = isWelcomeGift, lockedUntilAchievementTargetId =
              lockedUntilAchievementTargetId, lockedUntilLevel = lockedUntilLevel, minBuildVersion =
              minBuildVersion, orbColorHex = orbColorHex, ownedAt = ownedAt, redeemCode = redeemCode,
              redeemMaxCount = redeemMaxCount, silverPrice = silverPrice, state = state, title = title,
              type = type, unlockText = unlockText, unlockedAt = unlockedAt, uuid = uuid, zAxis = zAxis)
        }
      }
    }

    /**
     * Writes all twenty-one name/value pairs unconditionally, so null properties appear as
     * explicit JSON nulls rather than being left out. Reading the output back with fromJson
     * restores every field.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.daltanor.cortex.models.graphql.fragment.CosmeticFragment,
    ) {
      // Each name is written just before its value, because the writer pairs the next value with
      // the last name.
      writer.name("avatarFrameSlug")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.avatarFrameSlug)
      writer.name("avatarFrameThumbnailUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.avatarFrameThumbnailUrl)
      writer.name("avatarFrameUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.avatarFrameUrl)
      writer.name("claimType")
      // nullable() writes a JSON null for a null enum and otherwise passes the value to the enum
      // adapter.
      CosmeticClaimType_ResponseAdapter.nullable().toJson(writer, customScalarAdapters, value.claimType)
      writer.name("createdAt")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.createdAt)
      writer.name("isWelcomeGift")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isWelcomeGift)
      writer.name("lockedUntilAchievementTargetId")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.lockedUntilAchievementTargetId)
      writer.name("lockedUntilLevel")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.lockedUntilLevel)
      writer.name("minBuildVersion")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.minBuildVersion)
      writer.name("orbColorHex")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.orbColorHex)
      writer.name("ownedAt")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.ownedAt)
      writer.name("redeemCode")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.redeemCode)
      writer.name("redeemMaxCount")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.redeemMaxCount)
      writer.name("silverPrice")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.silverPrice)
      writer.name("state")
      CosmeticState_ResponseAdapter.nullable().toJson(writer, customScalarAdapters, value.state)
      writer.name("title")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
      writer.name("type")
      CosmeticType_ResponseAdapter.nullable().toJson(writer, customScalarAdapters, value.type)
      writer.name("unlockText")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.unlockText)
      writer.name("unlockedAt")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.unlockedAt)
      writer.name("uuid")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.uuid)
      writer.name("zAxis")
      // A new field needs a name and adapter call here, an entry in RESPONSE_NAMES and a matching
      // branch in fromJson. Without all three, it does not survive a write and read round trip.
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.zAxis)
    }
  }
}
