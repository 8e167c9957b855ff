package com.daltanor.cortex.models.ui

/**
 * One entry of the row at the top of the library: a recent or top game, or an OOBE card.
 */
interface LibraryTopItem {
    val id: String
    val title: String?
}
