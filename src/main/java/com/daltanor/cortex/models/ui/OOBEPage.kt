/*
 * Navigation destination identified only by an id string.
 */
package com.daltanor.cortex.models.ui

import com.daltanor.cortex.ui.base.BaseViewModel

data class OOBEPage(
    val id: String
) : BaseViewModel.NavigationDestination
