package com.daltanor.cortex.models

/**
 * The content was closed.
 */
interface ContentDismiss : PlacementState
