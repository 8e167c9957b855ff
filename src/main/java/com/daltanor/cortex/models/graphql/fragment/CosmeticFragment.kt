/*
 * Holds one cosmetic record read from a GraphQL response. Every property is nullable, so any field
 * the response leaves out or sets to null stays null here.
 */
package com.daltanor.cortex.models.graphql.fragment

import com.daltanor.cortex.models.graphql.type.CosmeticClaimType
import com.daltanor.cortex.models.graphql.type.CosmeticState
import com.daltanor.cortex.models.graphql.type.CosmeticType

/**
 * As a data class, its equality, hashCode and copy cover all twenty-one properties, so two
 * instances are equal only when every field matches.
 */
data class CosmeticFragment(
    val avatarFrameSlug: String?,
    val avatarFrameThumbnailUrl: String?,
    val avatarFrameUrl: String?,
    val claimType: CosmeticClaimType?,
    val createdAt: String?,
    val isWelcomeGift: Boolean?,
    val lockedUntilAchievementTargetId: String?,
    val lockedUntilLevel: Int?,
    val minBuildVersion: String?,
    val orbColorHex: String?,
    val ownedAt: String?,
    val redeemCode: String?,
    val redeemMaxCount: Int?,
    val silverPrice: Int?,
    val state: CosmeticState?,
    val title: String?,
    val type: CosmeticType?,
    val unlockText: String?,
    val unlockedAt: String?,
    val uuid: String?,
    val zAxis: Int?,
)
