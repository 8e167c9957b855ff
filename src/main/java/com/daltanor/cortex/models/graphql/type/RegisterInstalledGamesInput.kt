package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.Optional
import kotlin.collections.List

/**
 * The GraphQL `RegisterInstalledGamesInput` input object.
 */
public data class RegisterInstalledGamesInput(
  public val list: Optional<List<InstalledGameInput?>?> = Optional.Absent,
)
