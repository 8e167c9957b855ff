package app.zenledor

import com.daltanor.cortex.ui.base.BaseViewModel

/**
 * Data class for opening Goama
 *
 * @property isLocalAssetPage True to launch with the local asset page
 * @property payloadData Optional data payload of component triggering open event
 */
data class GoamaLaunch(
    val isLocalAssetPage: Boolean = false,
    val payloadData: Map<String, Any>? = null
) : BaseViewModel.NavigationDestination
