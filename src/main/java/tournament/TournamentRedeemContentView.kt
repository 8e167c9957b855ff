/*
 * A frame layout that inflates the tournament redeem content layout into itself when it is built,
 * then passes normalized URLs to the image view inside it.
 */
package tournament

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.daltanor.cortex.R
import com.daltanor.cortex.widget.CortexImageView
import app.util.normalizeAssetUrl

class TournamentRedeemContentView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * This view is looked up on first access, which comes after init has inflated the layout.
     */
    val imageContent: CortexImageView by lazy {
        rootView.findViewById(R.id.image_tournament_redeem_dialog_content)
    }

    init {
        View.inflate(context, R.layout.view_tournament_redeem_content, this)
    }

    fun loadImage(url: String) {
        imageContent.loadImage(url.normalizeAssetUrl())
    }
}
