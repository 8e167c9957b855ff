package com.daltanor.cortex.models.events

/**
 * An event about the user's cosmetics, such as one being claimed.
 */
interface CosmeticEvent
