package com.daltanor.cortex.models.events

/**
 * An event about Silver being redeemed, such as a catalog item redeemed.
 */
interface RedeemEvent
