/*
 * Defines navigation destinations reporting wallet creation progress: loading, success, failure,
 * or error with a message.
 */
package gold.webview

import com.daltanor.cortex.ui.base.BaseViewModel

open class WalletState : BaseViewModel.NavigationDestination {
    class Loading : WalletState()
    class Success: WalletState()
    class Failure(private val msg: String): WalletState()
    class Error(val errorMsg: String): WalletState()
}
