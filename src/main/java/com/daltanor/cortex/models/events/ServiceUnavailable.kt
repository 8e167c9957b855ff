/*
 * An AppEvent reporting an unavailable service, carrying the server status.
 */
package com.daltanor.cortex.models.events

import com.daltanor.cortex.models.api.ServerStatus

data class ServiceUnavailable(val serverStatus: ServerStatus) : AppEvent
