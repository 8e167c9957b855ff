package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.Optional
import kotlin.String
import kotlin.jvm.JvmStatic

/**
 * The GraphQL `InstalledApp` input object: one installed package, with its install time as a
 * server time string.
 */
public data class InstalledApp(
  public val packageName: Optional<String?> = Optional.Absent,
  public val installedAt: Optional<String?> = Optional.Absent,
) {
  /**
   * Builder for callers written in the Apollo Android 2 form; each setter makes its field present.
   */
  public class Builder internal constructor() {
    private var packageName: Optional<String?> = Optional.Absent

    private var installedAt: Optional<String?> = Optional.Absent

    public fun packageName(packageName: String?): Builder =
        apply { this.packageName = Optional.Present(packageName) }

    public fun installedAt(installedAt: String?): Builder =
        apply { this.installedAt = Optional.Present(installedAt) }

    public fun build(): InstalledApp = InstalledApp(
      packageName = packageName,
      installedAt = installedAt,
    )
  }

  public companion object {
    @JvmStatic
    public fun builder(): Builder = Builder()
  }
}
