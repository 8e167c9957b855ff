package app.zenledor

import com.daltanor.cortex.models.events.AppUpdateRequired
import com.daltanor.cortex.ui.base.BaseViewModel

/**
 * Dialog to display to user when the app is out of date
 *
 * @param appUpdateRequired Event to open [AppUpdateDialog]
 */
data class AppUpdateDialog(
    val appUpdateRequired: AppUpdateRequired
) : BaseViewModel.NavigationDestination {
    /**
     * Read once at construction, so later changes to the event's value are not seen here.
     */
    val isForceUpdate = appUpdateRequired.isForceUpdate
}
