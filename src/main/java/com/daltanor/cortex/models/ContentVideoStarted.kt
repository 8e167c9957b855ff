package com.daltanor.cortex.models

/**
 * The video started playing.
 */
interface ContentVideoStarted : PlacementState
