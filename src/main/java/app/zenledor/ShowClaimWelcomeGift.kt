/*
 * Navigation destination carrying the welcome gift cosmetic and an optional starting step id.
 */
package app.zenledor

import com.daltanor.cortex.models.api.cosmetic.Cosmetic
import com.daltanor.cortex.ui.base.BaseViewModel

data class ShowClaimWelcomeGift(
    val welcomeGift: Cosmetic,
    val startingStepId: String? = null,
) : BaseViewModel.NavigationDestination
