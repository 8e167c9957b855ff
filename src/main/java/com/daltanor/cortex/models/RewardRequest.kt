package com.daltanor.cortex.models

/**
 * The network asks for the reward to be granted.
 */
interface RewardRequest : PlacementState
