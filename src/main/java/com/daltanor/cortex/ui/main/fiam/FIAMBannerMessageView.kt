/*
 * Renders an in-app message banner from a Bundle. The layout is inflated into this
 * ConstraintLayout at construction. bindArguments then reads the colors, title, body and image URL
 * under keys from the companion's ArgumentKeys and from FiamImageDialog, and substitutes defaults
 * for missing entries.
 */
package com.daltanor.cortex.ui.main.fiam

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.MainThread
import androidx.constraintlayout.widget.ConstraintLayout
import app.dialog.FiamImageDialog
import app.zenledor.ArgumentKeys
import app.ui.extensions.isPortrait
import app.util.hide
import app.util.setSequenceOrHide
import app.util.show
import com.daltanor.cortex.R
import com.daltanor.cortex.widget.CortexImageView

class FIAMBannerMessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    styleAttr: Int = 0
) : ConstraintLayout(context, attrs, styleAttr) {

    /**
     * The companion inherits the key names from ArgumentKeys, so callers fill the Bundle through
     * FIAMBannerMessageView.titleKey, bodyKey and the color keys.
     */
    companion object : ArgumentKeys()

    /**
     * Views are resolved on first use, which is after init has inflated the layout into this view.
     */
    private val tvTitle by lazy { findViewById<TextView>(R.id.tv_title) }

    private val tvBody by lazy { findViewById<TextView>(R.id.tv_body) }

    private val cardImage by lazy { findViewById<CortexImageView>(R.id.iv_card_image) }

    init {
        View.inflate(context, R.layout.view_fiam_banner_msg, this)
    }

    @MainThread
    fun bindArguments(resources: Resources, arguments: Bundle) {
        // Missing colors default to black text on a white background.
        val titleTextColor = arguments.getInt(titleColorKey, Color.BLACK)
        val bodyTextColor = arguments.getInt(bodyColorKey, Color.BLACK)
        val backgroundColor = arguments.getInt(backgroundColorKey, Color.WHITE)
        // Takes the image for the current orientation and falls back to the portrait image. For
        // example, in landscape with only the portrait key set, the portrait URL is used; with
        // neither key set, imageUrl is null.
        val imageUrl = arguments.getString(
            if (resources.isPortrait()) FiamImageDialog.portraitImageKey else FiamImageDialog.landscapeImageKey
        ).run { this ?: arguments.getString(FiamImageDialog.portraitImageKey) }

        setBackgroundColor(backgroundColor)

        // A missing title shows the placeholder "??"; a missing body is passed on as an empty
        // string.
        tvTitle.text = arguments.getString(titleKey, "??")
        tvTitle.setTextColor(titleTextColor)

        tvBody.setSequenceOrHide(arguments.getString(bodyKey, ""))
        tvBody.setTextColor(bodyTextColor)

        // The image view is hidden when no URL was found, and it is shown only after a load has
        // been started.
        if (imageUrl == null) {
            cardImage.hide()
        } else {
            cardImage.loadImage(imageUrl)
            cardImage.show()
        }
    }
}
