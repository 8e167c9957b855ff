/*
 * Event that carries the optional response body of a session reported as unauthorized.
 */
package com.daltanor.cortex.models.events

data class UnauthorizedSession(val responseBody: String? = null) : AppEvent
