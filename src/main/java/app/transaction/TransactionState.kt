/*
 * Lists the states a transactions flow can be in as nested subclasses that also serve as
 * navigation destinations; most carry no data and compare by identity.
 */
package app.transaction

import com.daltanor.cortex.ui.base.BaseViewModel

open class TransactionState : BaseViewModel.NavigationDestination {

    class Idle : TransactionState()
    class Loading : TransactionState()
    class Refreshing : TransactionState()
    class Success : TransactionState()
    class Empty : TransactionState()
    class Failure : TransactionState()
    /**
     * Defaults to disabled when no flag is given.
     */
    class Balance(val enabled: Boolean = false) : TransactionState()
    class OpenUrl(private val url: String) : TransactionState()
    class Expired(val enabled: Boolean) : TransactionState()
    class Cancelled : TransactionState()
}
