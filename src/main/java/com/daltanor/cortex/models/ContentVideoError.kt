package com.daltanor.cortex.models

/**
 * The video failed to load or play.
 */
interface ContentVideoError : PlacementState
