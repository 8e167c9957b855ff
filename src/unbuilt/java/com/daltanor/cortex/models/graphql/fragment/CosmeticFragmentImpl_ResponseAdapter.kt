package com.daltanor.cortex.models.graphql.fragment

import c0.JsonReader
import c0.JsonWriter

import com.daltanor.cortex.models.graphql.type.CosmeticClaimType
import com.daltanor.cortex.models.graphql.type.CosmeticState
import com.daltanor.cortex.models.graphql.type.CosmeticType
import com.daltanor.cortex.models.graphql.type.adapter.CosmeticClaimType_ResponseAdapter
import com.daltanor.cortex.models.graphql.type.adapter.CosmeticState_ResponseAdapter
import com.daltanor.cortex.models.graphql.type.adapter.CosmeticType_ResponseAdapter

import y.Adapters
import y.CustomScalarAdapter
import y.CustomScalarAdapters

// @formatter:off
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object CosmeticFragmentImpl_ResponseAdapter {
  /**
   * This singleton holds no state: fromJson keeps every parsed value in local variables, so one
   * instance can serve any number of reads and writes.
   */
  object CosmeticFragment : CustomScalarAdapter<com.daltanor.cortex.models.graphql.fragment.CosmeticFragment> {
    /**
     * A name's position in this list is the number that the when branch in fromJson maps to its
     * field, so 0 is avatarFrameSlug and 20 is zAxis. Inserting, removing or reordering a name
     * without renumbering those branches puts values into the wrong fields.
     */
    val RESPONSE_NAMES: List<String> = listOf("avatarFrameSlug", "avatarFrameThumbnailUrl",
        "avatarFrameUrl", "claimType", "createdAt", "isWelcomeGift", "lockedUntilAchievementTargetId",
        "lockedUntilLevel", "minBuildVersion", "orbColorHex", "ownedAt", "redeemCode",
        "redeemMaxCount", "silverPrice", "state", "title", "type", "unlockText", "unlockedAt", "uuid",
        "zAxis")

    /**
     * Every field starts as null and stays null if its key never comes up, so an empty object
     * yields a fragment with all 21 fields null. If the same index comes up twice, the later value
     * overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.daltanor.cortex.models.graphql.fragment.CosmeticFragment {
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
      // The loop exits only through the else branch. Any result outside 0 to 20 builds and returns
      // the fragment from whatever has been read so far.
      while (true) {
        when (reader.U0(RESPONSE_NAMES)) {
          0 -> avatarFrameSlug = Adapters.i.fromJson(reader, customScalarAdapters)
          1 -> avatarFrameThumbnailUrl = Adapters.i.fromJson(reader, customScalarAdapters)
          2 -> avatarFrameUrl = Adapters.i.fromJson(reader, customScalarAdapters)
          // claimType, state and type are read through their own enum response adapters. A new
          // enum field needs its adapter here and the matching one in toJson.
          3 -> claimType = Adapters.b(CosmeticClaimType_ResponseAdapter.INSTANCE).fromJson(reader, customScalarAdapters)
          4 -> createdAt = Adapters.i.fromJson(reader, customScalarAdapters)
          5 -> isWelcomeGift = Adapters.l.fromJson(reader, customScalarAdapters)
          6 -> lockedUntilAchievementTargetId = Adapters.i.fromJson(reader, customScalarAdapters)
          7 -> lockedUntilLevel = Adapters.k.fromJson(reader, customScalarAdapters)
          8 -> minBuildVersion = Adapters.i.fromJson(reader, customScalarAdapters)
          9 -> orbColorHex = Adapters.i.fromJson(reader, customScalarAdapters)
          10 -> ownedAt = Adapters.i.fromJson(reader, customScalarAdapters)
          11 -> redeemCode = Adapters.i.fromJson(reader, customScalarAdapters)
          12 -> redeemMaxCount = Adapters.k.fromJson(reader, customScalarAdapters)
          13 -> silverPrice = Adapters.k.fromJson(reader, customScalarAdapters)
          14 -> state = Adapters.b(CosmeticState_ResponseAdapter.INSTANCE).fromJson(reader, customScalarAdapters)
          15 -> title = Adapters.i.fromJson(reader, customScalarAdapters)
          16 -> type = Adapters.b(CosmeticType_ResponseAdapter.INSTANCE).fromJson(reader, customScalarAdapters)
          17 -> unlockText = Adapters.i.fromJson(reader, customScalarAdapters)
          18 -> unlockedAt = Adapters.i.fromJson(reader, customScalarAdapters)
          19 -> uuid = Adapters.i.fromJson(reader, customScalarAdapters)
          20 -> zAxis = Adapters.k.fromJson(reader, customScalarAdapters)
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
     * Writes all 21 fields, null ones included, in RESPONSE_NAMES order. Each key here is spelled
     * as in RESPONSE_NAMES, so keep the two in step for the written output to carry the same names
     * fromJson looks for.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.daltanor.cortex.models.graphql.fragment.CosmeticFragment,
    ) {
      writer.C("avatarFrameSlug")
      Adapters.i.toJson(writer, customScalarAdapters, value.avatarFrameSlug)
      writer.C("avatarFrameThumbnailUrl")
      Adapters.i.toJson(writer, customScalarAdapters, value.avatarFrameThumbnailUrl)
      writer.C("avatarFrameUrl")
      Adapters.i.toJson(writer, customScalarAdapters, value.avatarFrameUrl)
      writer.C("claimType")
      Adapters.b(CosmeticClaimType_ResponseAdapter.INSTANCE).toJson(writer, customScalarAdapters, value.claimType)
      writer.C("createdAt")
      Adapters.i.toJson(writer, customScalarAdapters, value.createdAt)
      writer.C("isWelcomeGift")
      Adapters.l.toJson(writer, customScalarAdapters, value.isWelcomeGift)
      writer.C("lockedUntilAchievementTargetId")
      Adapters.i.toJson(writer, customScalarAdapters, value.lockedUntilAchievementTargetId)
      writer.C("lockedUntilLevel")
      Adapters.k.toJson(writer, customScalarAdapters, value.lockedUntilLevel)
      writer.C("minBuildVersion")
      Adapters.i.toJson(writer, customScalarAdapters, value.minBuildVersion)
      writer.C("orbColorHex")
      Adapters.i.toJson(writer, customScalarAdapters, value.orbColorHex)
      writer.C("ownedAt")
      Adapters.i.toJson(writer, customScalarAdapters, value.ownedAt)
      writer.C("redeemCode")
      Adapters.i.toJson(writer, customScalarAdapters, value.redeemCode)
      writer.C("redeemMaxCount")
      Adapters.k.toJson(writer, customScalarAdapters, value.redeemMaxCount)
      writer.C("silverPrice")
      Adapters.k.toJson(writer, customScalarAdapters, value.silverPrice)
      writer.C("state")
      Adapters.b(CosmeticState_ResponseAdapter.INSTANCE).toJson(writer, customScalarAdapters, value.state)
      writer.C("title")
      Adapters.i.toJson(writer, customScalarAdapters, value.title)
      writer.C("type")
      Adapters.b(CosmeticType_ResponseAdapter.INSTANCE).toJson(writer, customScalarAdapters, value.type)
      writer.C("unlockText")
      Adapters.i.toJson(writer, customScalarAdapters, value.unlockText)
      writer.C("unlockedAt")
      Adapters.i.toJson(writer, customScalarAdapters, value.unlockedAt)
      writer.C("uuid")
      Adapters.i.toJson(writer, customScalarAdapters, value.uuid)
      writer.C("zAxis")
      Adapters.k.toJson(writer, customScalarAdapters, value.zAxis)
    }
  }
}
