package com.daltanor.cortex.models

/**
 * The content is being shown.
 */
interface ContentShow : PlacementState
