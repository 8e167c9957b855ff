/*
 * Plain Badge with an id, optional name and show flag.
 */
package com.daltanor.cortex.models.ui

data class NewVFXBadge(
    override val id: String,
    override val name: String? = null,
    override val show: Boolean
) : Badge
