/*
 * Navigation destination carrying toast text; short duration is the default.
 */
package app.zenledor

import com.daltanor.cortex.ui.base.BaseViewModel

data class ShowToast(val text: String, val isShortDuration: Boolean = true) :
    BaseViewModel.NavigationDestination
