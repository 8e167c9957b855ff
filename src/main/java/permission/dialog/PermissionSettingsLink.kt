/*
 * A navigation destination that carries the permission type for a settings link.
 */
package permission.dialog

import com.daltanor.cortex.models.PermissionType
import com.daltanor.cortex.ui.base.BaseViewModel

class PermissionSettingsLink(
    val permissionType: PermissionType,
) : BaseViewModel.NavigationDestination
