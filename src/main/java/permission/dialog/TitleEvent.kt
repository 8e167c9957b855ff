/*
 * A navigation destination carrying only a title string, with no permission type.
 */
package permission.dialog

import com.daltanor.cortex.ui.base.BaseViewModel

class TitleEvent(val title: String) : BaseViewModel.NavigationDestination
