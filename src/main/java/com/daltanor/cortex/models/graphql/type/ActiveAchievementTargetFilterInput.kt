/*
 * Holds the optional filters for active achievement targets as Apollo Optional values, where
 * Present(null) sends an explicit null. Callers use the constructor with named arguments, or get a
 * Builder from builder(), set fields, and call build() to copy the collected values into a new
 * instance.
 */
package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.Optional
import kotlin.Boolean
import kotlin.String
import kotlin.collections.List
import kotlin.jvm.JvmStatic

/**
 * The GraphQL `ActiveAchievementTargetFilterInput` input object. Absent fields are left out of the
 * request.
 */
public data class ActiveAchievementTargetFilterInput(
  public val id: Optional<String?> = Optional.Absent,
  public val ids: Optional<List<String?>?> = Optional.Absent,
  public val recurrenceType: Optional<AchievementTargetRecurrenceType?> = Optional.Absent,
  public val parentId: Optional<String?> = Optional.Absent,
  public val composite: Optional<Boolean?> = Optional.Absent,
) {
  /**
   * Builder for callers written in the Apollo Android 2 form (`builder().id(..).build()`); each
   * setter makes its field present.
   */
  public class Builder internal constructor() {
    /**
     * Each field starts Absent, so a field whose setter is never called is left out.
     */
    private var id: Optional<String?> = Optional.Absent

    private var recurrenceType: Optional<AchievementTargetRecurrenceType?> = Optional.Absent

    private var parentId: Optional<String?> = Optional.Absent

    private var composite: Optional<Boolean?> = Optional.Absent

    /**
     * Even id(null) gives Optional.Present(null), which sends the filter as null instead of
     * omitting it.
     */
    public fun id(id: String?): Builder = apply { this.id = Optional.Present(id) }

    public fun recurrenceType(recurrenceType: AchievementTargetRecurrenceType?): Builder =
        apply { this.recurrenceType = Optional.Present(recurrenceType) }

    public fun parentId(parentId: String?): Builder = apply { this.parentId = Optional.Present(parentId) }

    public fun composite(composite: Boolean?): Builder =
        apply { this.composite = Optional.Present(composite) }

    /**
     * Later setter calls do not change an instance that was already built.
     */
    public fun build(): ActiveAchievementTargetFilterInput = ActiveAchievementTargetFilterInput(
      id = id,
      recurrenceType = recurrenceType,
      parentId = parentId,
      composite = composite,
    )
  }

  public companion object {
    /**
     * Lets Java call ActiveAchievementTargetFilterInput.builder() without going through Companion.
     */
    @JvmStatic
    public fun builder(): Builder = Builder()
  }
}
