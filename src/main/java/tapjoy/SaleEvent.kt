/*
 * Navigation events for the currency sale flow: open the main screen, show placement content, or
 * show a message.
 */
package tapjoy

import com.daltanor.cortex.ui.base.BaseViewModel
import ads.TapjoyPlacementContent

open class SaleEvent : BaseViewModel.NavigationDestination {
	class OpenMainScreen : SaleEvent()
	class ShowContent(val offerwall: TapjoyPlacementContent) : SaleEvent()
	class ShowMessage(val msg: String, val showDialog: Boolean) : SaleEvent()
}
