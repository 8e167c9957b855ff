package com.daltanor.cortex.models.events

/**
 * Sent by CortexUserManager after a forced logout has finished: the user has to sign in again.
 */
class RequestReauthenticate : AppEvent
