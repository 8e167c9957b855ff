/*
 * Navigation event that asks the screen to open the carried tutorial page.
 */
package app.oobe.tutorial

import com.daltanor.cortex.models.ui.OOBEPage
import com.daltanor.cortex.ui.base.BaseViewModel

open class OobeEvent : BaseViewModel.NavigationDestination {

    class OpenPage(val page: OOBEPage) : OobeEvent()
}
