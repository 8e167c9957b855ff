/*
 * Models the GoamaHandshakeInput GraphQL input, with a builder that sets the same fields one at a
 * time and checks them in build(). Three fields are required strings. walletCurrency is an
 * Optional, so the request can leave it out (Absent) or send it, even as null (Present(null)).
 */
package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.Optional
import kotlin.String
import kotlin.jvm.JvmStatic

/**
 * The GraphQL `GoamaHandshakeInput` input object. Only walletCurrency may be left out.
 */
public data class GoamaHandshakeInput(
  public val countryCode: String,
  public val walletCurrency: Optional<String?> = Optional.Absent,
  public val profileName: String,
  public val profilePictureUrl: String,
) {
  /**
   * Builder for callers written in the Apollo Android 2 form; build() fails when a required field
   * was not set.
   */
  public class Builder internal constructor() {
    private var countryCode: String? = null

    /**
     * Stays Absent unless walletCurrency() is called. Calling walletCurrency(null) yields
     * Present(null), which sends an explicit null rather than omitting the field.
     */
    private var walletCurrency: Optional<String?> = Optional.Absent

    private var profileName: String? = null

    private var profilePictureUrl: String? = null

    public fun countryCode(countryCode: String): Builder = apply { this.countryCode = countryCode }

    public fun walletCurrency(walletCurrency: String?): Builder =
        apply { this.walletCurrency = Optional.Present(walletCurrency) }

    public fun profileName(profileName: String): Builder = apply { this.profileName = profileName }

    public fun profilePictureUrl(profilePictureUrl: String): Builder =
        apply { this.profilePictureUrl = profilePictureUrl }

    /**
     * Throws IllegalStateException for the first unset required field, checked in the order
     * countryCode, profileName, then profilePictureUrl.
     */
    public fun build(): GoamaHandshakeInput = GoamaHandshakeInput(
      countryCode = checkNotNull(countryCode) { "countryCode == null" },
      walletCurrency = walletCurrency,
      profileName = checkNotNull(profileName) { "profileName == null" },
      profilePictureUrl = checkNotNull(profilePictureUrl) { "profilePictureUrl == null" },
    )
  }

  public companion object {
    @JvmStatic
    public fun builder(): Builder = Builder()
  }
}
