package permission.dialog

import com.daltanor.cortex.ui.base.BaseViewModel

/**
 * Navigation destination that asks the permissions dialog to close.
 */
class CloseDialog : BaseViewModel.NavigationDestination
