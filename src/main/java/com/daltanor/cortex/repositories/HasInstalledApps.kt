/*
 * True when the map holds at least one installed package app.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.ui.PackageApp

object HasInstalledApps : (Map<String, PackageApp>) -> Boolean {
    override fun invoke(map: Map<String, PackageApp>) = map.isNotEmpty()
}
