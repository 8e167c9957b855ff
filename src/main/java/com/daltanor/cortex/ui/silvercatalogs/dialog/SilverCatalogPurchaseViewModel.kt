package com.daltanor.cortex.ui.silvercatalogs.dialog

import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.LoginState
import com.daltanor.cortex.models.api.gold.Catalog
import com.daltanor.cortex.models.api.wallet.SilverWallet
import com.daltanor.cortex.repositories.WalletRepository
import com.daltanor.cortex.ui.base.BaseViewModel
import com.daltanor.cortex.ui.silvercatalogs.SilverCatalogsNavigation

/**
 * Redeem dialog of one Silver catalog item. Redeeming happens on the catalog's own web page,
 * which needs a signed-in Razer ID, so a guest is first asked to sign in.
 */
class SilverCatalogPurchaseViewModel(
    private val walletRepository: WalletRepository,
    private val userManager: CortexUserManager
) : BaseViewModel() {

    /**
     * The last Silver wallet fetched, or null when none was fetched yet.
     */
    val razerWallet: SilverWallet?
        get() = walletRepository.silverWallet

    fun onRedeemClick(catalog: Catalog) {
        if (userManager.loginState == LoginState.LOGGED_IN) {
            navigateTo(SilverCatalogsNavigation.CatalogDetail(catalog))
        } else {
            navigateTo(SilverCatalogsNavigation.PromptedLogin())
        }
    }

    fun onLoginClickListener() {
        navigateTo(SilverCatalogsNavigation.Login())
    }
}
