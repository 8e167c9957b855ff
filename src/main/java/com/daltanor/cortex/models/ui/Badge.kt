package com.daltanor.cortex.models.ui

/**
 * A marker drawn on an item, such as "new"; [id] is the item it belongs to.
 */
interface Badge {
    val id: String
    val name: String?
    val show: Boolean
}
