package com.daltanor.cortex.models.events

/**
 * Data the server pushed over the data subscription, such as account or achievement updates.
 */
interface UpdatedData
