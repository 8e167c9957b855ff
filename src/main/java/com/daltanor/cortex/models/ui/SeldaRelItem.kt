package com.daltanor.cortex.models.ui

/**
 * One row of the gaming mode list; itemType is the adapter view type the row is drawn with, id
 * the row's stable id.
 */
interface SeldaRelItem {
    val id: Long
    val itemType: Int
}
