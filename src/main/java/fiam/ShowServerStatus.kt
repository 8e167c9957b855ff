package fiam

import com.daltanor.cortex.models.api.ServerStatus
import com.daltanor.cortex.ui.base.BaseViewModel

/**
 * Navigation event: show the server's status (maintenance) dialog for [serverStatus].
 */
class ShowServerStatus(val serverStatus: ServerStatus) : BaseViewModel.NavigationDestination
