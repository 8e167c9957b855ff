/*
 * Pairs the app list with its package-name-keyed selection map.
 */
package applist

import com.daltanor.cortex.models.ui.PackageApp

data class AppListData(
    val appList: List<PackageApp>,
    val gameMap: Map<String, PackageApp>,
)
