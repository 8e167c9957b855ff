package com.daltanor.cortex.models.events

/**
 * An app-wide event the main screen reacts to: an update required, the service unavailable, an unauthorized session.
 */
interface AppEvent
