package com.daltanor.cortex.ui.library

import android.graphics.Bitmap
import android.view.View
import androidx.core.view.drawToBitmap
import com.daltanor.cortex.models.GameStats
import com.daltanor.cortex.models.ui.AnalyzerMode
import com.daltanor.cortex.ui.dna.orb.view.avatar.StaticAvatarView
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.widget.SocialSharingView
import kotlin.jvm.internal.Ref

class ShareImageLayoutListener(
	private val socialSharingBitmap: Ref.ObjectRef<Bitmap>,
	private val contentView: SocialSharingView,
	private val avatarView: StaticAvatarView,
	private val gameStats: GameStats,
	private val analyzerMode: AnalyzerMode
) : View.OnLayoutChangeListener {

	override fun onLayoutChange(
		v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int,
		oldRight: Int, oldBottom: Int
	) {
		// Removed first so the snapshot runs only once, on the first layout change, not on later
		// relayouts.
		v.removeOnLayoutChangeListener(this)
		// drawToBitmap needs a laid-out view, which a view's first layout makes it only after its listeners ran,
		// so the drawing follows the layout; the result is handed back through the shared ref.
		v.post {
			socialSharingBitmap.element = contentView.createShareBitmap(avatarView.drawToBitmap(), gameStats, analyzerMode)
			avatarView.gone()
		}
	}
}
