/*
 * Navigation events the claim dialog handles: opening a deep link, or dismissing.
 */
package app.ui.cosmeticclaim

import com.daltanor.cortex.ui.base.BaseViewModel

sealed class DialogEvent : BaseViewModel.NavigationDestination {
    class DeepLinkEvent(val deeplink: String) : DialogEvent()
    class DismissEvent : DialogEvent()
}
