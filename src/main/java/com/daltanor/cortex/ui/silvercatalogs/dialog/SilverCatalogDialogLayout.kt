/*
 * Shows a catalog's image inside a frame that inflates its own child layout on construction;
 * update loads the image from the catalog URL and shows the view, or hides it when the URL is
 * null.
 */
package com.daltanor.cortex.ui.silvercatalogs.dialog

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.daltanor.cortex.R
import com.daltanor.cortex.models.api.gold.Catalog
import com.daltanor.cortex.utils.invisible
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.widget.CortexImageView

class SilverCatalogDialogLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    init {
        inflate(context, R.layout.view_catalog_detail_layout, this)
    }

    /**
     * Looked up on first use, after init has inflated the layout, and then cached.
     */
    val imageView by lazy { rootView.findViewById<CortexImageView>(R.id.iv_catalog_image) }

    fun update(catalog: Catalog) {
        catalog.imgUrl?.let { url ->
            imageView.loadImage(url)
            imageView.visible()
        } ?: run {
            imageView.invisible()
        }
    }
}
