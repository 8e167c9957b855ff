package com.daltanor.cortex.models

/**
 * The video played to the end.
 */
interface ContentVideoCompleted : PlacementState
