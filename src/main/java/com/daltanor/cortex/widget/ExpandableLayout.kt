/*
 * Inflates a title, a content text and an expand icon, and exposes the two texts as title and
 * content properties that read and write those views. Tapping the icon toggles the content between
 * visible and gone and swaps the arrow image. The starting state comes from the layout.
 */
package com.daltanor.cortex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.daltanor.cortex.R

class ExpandableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    val titleTextView: TextView by lazy {
        findViewById<TextView>(R.id.textview_expandable_title)
    }

    var title: CharSequence
        get() = titleTextView.text
        set(value) {
            titleTextView.text = value
        }

    val contentTextView: TextView by lazy {
        findViewById<TextView>(R.id.textview_expandable_content)
    }

    val ivExpand: ImageView by lazy {
        findViewById<ImageView>(R.id.iv_expandable_expand)
    }

    var content: CharSequence
        get() = contentTextView.text
        set(value) {
            contentTextView.text = value
        }

    init {
        inflate(context, R.layout.layout_expandable, this)
        // The inflate call must come first, since reading ivExpand triggers its lazy lookup.
        ivExpand.setOnClickListener(::toggleContent)
    }

    /**
     * The unused view parameter lets this method serve as a click listener reference.
     */
    private fun toggleContent(view: View) {
        if (contentTextView.visibility == View.VISIBLE) {
            contentTextView.visibility = View.GONE
            ivExpand.setImageResource(R.drawable.ic_arrow_collapse)
        } else {
            contentTextView.visibility = View.VISIBLE
            ivExpand.setImageResource(R.drawable.ic_arrow_expand)
        }
    }
}
