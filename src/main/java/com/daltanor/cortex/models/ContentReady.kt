package com.daltanor.cortex.models

/**
 * The content is loaded and can be shown.
 */
interface ContentReady : PlacementState
