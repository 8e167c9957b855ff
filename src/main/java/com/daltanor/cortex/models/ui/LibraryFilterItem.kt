package com.daltanor.cortex.models.ui

/**
 * One entry of the library filter list. [itemType] tells the adapter which view to use.
 */
interface LibraryFilterItem {
    val id: Long
    val itemType: Int
}
