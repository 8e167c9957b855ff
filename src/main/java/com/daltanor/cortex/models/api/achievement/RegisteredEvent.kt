package com.daltanor.cortex.models.api.achievement

import com.daltanor.cortex.models.graphql.RegisterEventMutation

/**
 * An app event the server recorded for achievement progress, by the id it gave the event.
 */
data class RegisteredEvent(val id: String?) {
    constructor(event: RegisterEventMutation.RegisterEvent) : this(event.id)
}
