package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.Optional
import kotlin.Any
import kotlin.String
import kotlin.jvm.JvmStatic

/**
 * The GraphQL `DtLogInput` input object. meta is a JSON value and is left out when absent.
 */
public data class DtLogInput(
  public val dtCampaignId: String,
  public val packageName: String,
  public val step: DtStep,
  public val meta: Optional<Any?> = Optional.Absent,
) {
  /**
   * Builder for callers written in the Apollo Android 2 form; build() fails when a required field
   * was not set.
   */
  public class Builder internal constructor() {
    private var dtCampaignId: String? = null

    private var packageName: String? = null

    private var step: DtStep? = null

    private var meta: Optional<Any?> = Optional.Absent

    public fun dtCampaignId(dtCampaignId: String): Builder = apply { this.dtCampaignId = dtCampaignId }

    public fun packageName(packageName: String): Builder = apply { this.packageName = packageName }

    public fun step(step: DtStep): Builder = apply { this.step = step }

    public fun meta(meta: Any?): Builder = apply { this.meta = Optional.Present(meta) }

    public fun build(): DtLogInput = DtLogInput(
      dtCampaignId = checkNotNull(dtCampaignId) { "dtCampaignId == null" },
      packageName = checkNotNull(packageName) { "packageName == null" },
      step = checkNotNull(step) { "step == null" },
      meta = meta,
    )
  }

  public companion object {
    @JvmStatic
    public fun builder(): Builder = Builder()
  }
}
