package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.Optional
import kotlin.String
import kotlin.jvm.JvmStatic

/**
 * The GraphQL `ShareInput` input object: the uploaded image's key and the text shown with the
 * shared link. Absent fields are left out of the request.
 */
public data class ShareInput(
  public val imageKey: Optional<String?> = Optional.Absent,
  public val title: Optional<String?> = Optional.Absent,
  public val description: Optional<String?> = Optional.Absent,
) {
  /**
   * Builder for callers written in the Apollo Android 2 form; each setter makes its field present.
   */
  public class Builder internal constructor() {
    private var imageKey: Optional<String?> = Optional.Absent

    private var title: Optional<String?> = Optional.Absent

    private var description: Optional<String?> = Optional.Absent

    public fun imageKey(imageKey: String?): Builder = apply { this.imageKey = Optional.Present(imageKey) }

    public fun title(title: String?): Builder = apply { this.title = Optional.Present(title) }

    public fun description(description: String?): Builder =
        apply { this.description = Optional.Present(description) }

    public fun build(): ShareInput = ShareInput(
      imageKey = imageKey,
      title = title,
      description = description,
    )
  }

  public companion object {
    @JvmStatic
    public fun builder(): Builder = Builder()
  }
}
