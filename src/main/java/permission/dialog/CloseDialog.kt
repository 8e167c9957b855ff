package permission.dialog

import com.daltanor.cortex.ui.base.BaseViewModel

/**
 * Navigation destination: the permission flow is over (every permission granted); the dialog closes.
 */
class CloseDialog : BaseViewModel.NavigationDestination
