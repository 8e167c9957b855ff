/*
 * Count badge pairing a total count with id, name and show flag.
 */
package com.daltanor.cortex.models.ui

data class NewVFXCountBadge(
    override val id: String,
    override val name: String? = null,
    override val totalCount: Int,
    override val show: Boolean
) : CountBadge {

    /**
     * EMPTY has blank id and name, zero count and show false.
     */
    companion object {
        // A fresh empty badge on every access
        @JvmStatic
        val EMPTY: NewVFXCountBadge
            get() = NewVFXCountBadge("", "", 0, false)
    }
}
