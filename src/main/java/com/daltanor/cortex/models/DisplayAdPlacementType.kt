package com.daltanor.cortex.models

/**
 * Where a display ad is shown. Reported to analytics by name.
 */
enum class DisplayAdPlacementType {
    Discover,
    Catalogs
}
