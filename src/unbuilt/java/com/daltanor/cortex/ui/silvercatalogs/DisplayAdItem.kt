/*
 * Catalog list item that wraps a display ad and takes its id from the ad's instance id.
 */
package com.daltanor.cortex.ui.silvercatalogs

import com.daltanor.cortex.models.DisplayAd

class DisplayAdItem(val displayAd: DisplayAd) : SilverCatalogItem {

    override val id: String
        get() = displayAd.instanceId

}
