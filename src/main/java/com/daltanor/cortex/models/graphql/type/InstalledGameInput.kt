package com.daltanor.cortex.models.graphql.type

import java.util.Date
import kotlin.String

/**
 * The GraphQL `InstalledGameInput` input object; installedAt is a DateTime.
 */
public data class InstalledGameInput(
  public val packageName: String,
  public val installedAt: Date,
)
