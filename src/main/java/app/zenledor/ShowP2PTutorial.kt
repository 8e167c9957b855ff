/*
 * Navigation destination with an optional starting step id and a continuation flag.
 */
package app.zenledor

import com.daltanor.cortex.ui.base.BaseViewModel

data class ShowP2PTutorial(
    val startingStepId: String? = null,
    val isContinueFromShortenedSilverTutorial: Boolean = false
) : BaseViewModel.NavigationDestination
