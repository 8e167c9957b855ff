package com.daltanor.cortex.models.events

/**
 * An event about a purchase, such as Gold bought with Google Play.
 */
interface PurchaseEvent
