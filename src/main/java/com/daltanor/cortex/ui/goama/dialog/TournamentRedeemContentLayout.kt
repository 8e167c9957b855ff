/*
 * Shows a tournament preview image inside a FrameLayout: the constructor inflates the child layout
 * into this view, and load passes a URL, after fromLocalToFrescoAssetUrl, to the image view.
 */
package com.daltanor.cortex.ui.goama.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.daltanor.cortex.R
import com.daltanor.cortex.utils.fromLocalToFrescoAssetUrl
import com.daltanor.cortex.widget.CortexImageView

class TournamentRedeemContentLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * This is resolved lazily, after init has inflated the child layout, and the search starts
     * from the top view of the hierarchy.
     */
    val imageContent: CortexImageView by lazy {
        rootView.findViewById<CortexImageView>(R.id.image_tournament_redeem_dialog_content)
    }

    init {
        View.inflate(context, R.layout.view_tournament_redeem_content, this)
    }

    fun load(url: String) {
        imageContent.loadImage(url.fromLocalToFrescoAssetUrl())
    }
}
