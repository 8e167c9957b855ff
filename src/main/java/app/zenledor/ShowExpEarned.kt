/*
 * Navigation destination carrying an amount, a progress value and a confetti animation flag.
 */
package app.zenledor

import com.daltanor.cortex.ui.base.BaseViewModel

data class ShowExpEarned(
    val amount: Int,
    val progress: Float,
    val hasConfettiAnimation: Boolean
) : BaseViewModel.NavigationDestination
