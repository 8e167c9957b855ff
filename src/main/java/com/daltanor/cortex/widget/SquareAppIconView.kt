/*
 * Shows an app icon from a supplied drawable in a SquareIconView or, when none is supplied, loads
 * it with Picasso into an ImageView; after setIcon exactly one of the two views is visible.
 */
package com.daltanor.cortex.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.hide
import app.util.show
import com.daltanor.cortex.R
import com.squareup.picasso.Picasso

class SquareAppIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val appImageIconView by lazy { findViewById<ImageView>(R.id.app_icon_image_view) }
    private val squareIconView by lazy { findViewById<SquareIconView>(R.id.square_icon_view) }

    init {
        View.inflate(context, R.layout.view_square_app_icon, this)
    }

    fun setIcon(packageName: String, drawable: Drawable?) {
        if (drawable == null) {
            // The package name is passed to Picasso as a pname: URI.
            val imageUri = Uri.parse("pname:$packageName")
            Picasso
                .get()
                .load(imageUri)
                .resize(400, 400)
                .centerCrop()
                .into(appImageIconView)
            appImageIconView.show()
            squareIconView.hide()
        } else {
            // A supplied drawable takes priority over loading by package name.
            squareIconView.setDrawable(drawable)
            appImageIconView.hide()
            squareIconView.show()
        }
    }
}
