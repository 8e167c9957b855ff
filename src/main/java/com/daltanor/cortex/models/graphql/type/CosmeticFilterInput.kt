/*
 * Holds optional filters for cosmetics, each an Apollo Optional, so a filter can be omitted, sent
 * as null or sent with a value. The Builder has an internal constructor, so code outside its
 * module reaches it only through builder(); it gathers setter calls, and build() turns them into
 * one immutable instance.
 */
package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.Optional
import kotlin.Boolean
import kotlin.String
import kotlin.jvm.JvmStatic

/**
 * The GraphQL `CosmeticFilterInput` input object. Absent fields are left out of the request.
 */
public data class CosmeticFilterInput(
  public val avatarFrameSlug: Optional<String?> = Optional.Absent,
  public val avatarFrameThumbnailUrl: Optional<String?> = Optional.Absent,
  public val avatarFrameUrl: Optional<String?> = Optional.Absent,
  public val state: Optional<CosmeticState?> = Optional.Absent,
  public val isWelcomeGift: Optional<Boolean?> = Optional.Absent,
) {
  /**
   * Builder for callers written in the Apollo Android 2 form; each setter makes its field present.
   */
  public class Builder internal constructor() {
    /**
     * Starts Absent like the other four fields, so unset filters stay out of the request.
     */
    private var avatarFrameSlug: Optional<String?> = Optional.Absent

    private var avatarFrameThumbnailUrl: Optional<String?> = Optional.Absent

    private var avatarFrameUrl: Optional<String?> = Optional.Absent

    private var state: Optional<CosmeticState?> = Optional.Absent

    private var isWelcomeGift: Optional<Boolean?> = Optional.Absent

    public fun avatarFrameSlug(avatarFrameSlug: String?): Builder =
        apply { this.avatarFrameSlug = Optional.Present(avatarFrameSlug) }

    public fun avatarFrameThumbnailUrl(avatarFrameThumbnailUrl: String?): Builder =
        apply { this.avatarFrameThumbnailUrl = Optional.Present(avatarFrameThumbnailUrl) }

    public fun avatarFrameUrl(avatarFrameUrl: String?): Builder =
        apply { this.avatarFrameUrl = Optional.Present(avatarFrameUrl) }

    /**
     * For example, state(CosmeticState.OWNED) stores Present(OWNED), and state(null) stores
     * Present(null), an explicit null.
     */
    public fun state(state: CosmeticState?): Builder =
        apply { this.state = Optional.Present(state) }

    public fun isWelcomeGift(isWelcomeGift: Boolean?): Builder =
        apply { this.isWelcomeGift = Optional.Present(isWelcomeGift) }

    /**
     * Passes all five fields through unchanged; no field is required, so build() cannot fail.
     */
    public fun build(): CosmeticFilterInput = CosmeticFilterInput(
      avatarFrameSlug = avatarFrameSlug,
      avatarFrameThumbnailUrl = avatarFrameThumbnailUrl,
      avatarFrameUrl = avatarFrameUrl,
      state = state,
      isWelcomeGift = isWelcomeGift,
    )
  }

  public companion object {
    /**
     * Exposes builder() to Java as a static method.
     */
    @JvmStatic
    public fun builder(): Builder = Builder()
  }
}
