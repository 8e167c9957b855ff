package com.daltanor.cortex.models

/**
 * The placement's content request succeeded.
 */
interface RequestSuccess : PlacementState
