/*
 * Package install and removal events; Removed allows an unknown isGame, while Added always carries
 * a value.
 */
package com.daltanor.cortex.models.events

sealed interface PackageEvent {
    val packageName: String
    val isGame: Boolean?

    data class Added(
        override val packageName: String,
        override val isGame: Boolean
    ) : PackageEvent
    data class Removed(
        override val packageName: String,
        override val isGame: Boolean?
    ) : PackageEvent
}
