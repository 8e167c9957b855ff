/*
 * Binds one wide banner tile in an Epoxy list: the banner (and, in portrait, an optional scroll
 * layout) is sized to the given width and height, the main image is loaded, up to five extra image
 * slots are filled, and the title and click handler are set. The tile then shows either a
 * countdown timer or a badge, depending on endTime. Epoxy inflates the layout from
 * getDefaultLayout, binds views into the holder and calls bind; unbind detaches the click listener
 * before reuse.
 */
package com.daltanor.cortex.ui.discover

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.DiscoverBadge
import com.daltanor.cortex.ui.achieve.TimerTextListener
import com.daltanor.cortex.ui.achieve.TimerTextView
import com.daltanor.cortex.ui.base.BaseEpoxyHolder
import com.daltanor.cortex.utils.ActivityUtils
import com.daltanor.cortex.utils.ImageUtils
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.now
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.widget.ConstraintLayoutWithKeyInputOverride
import com.daltanor.cortex.widget.CortexImageView
import com.daltanor.cortex.widget.TooltipBadgeView
import org.threeten.bp.Duration
import kotlin.math.min

@EpoxyModelClass
abstract class WideBannerTileModel : EpoxyModelWithHolder<WideBannerTileModel.WideBannerTileViewHolder>() {

    @EpoxyAttribute
    var title: String? = null

    @EpoxyAttribute
    var imageUrl: String? = null

    @EpoxyAttribute
    var intermediateImageUrl: String? = null

    /**
     * Width and height are written straight into LayoutParams, so they take pixels or the
     * MATCH_PARENT and WRAP_CONTENT constants; left at 0 the banner has zero size.
     */
    @EpoxyAttribute
    var width = 0

    @EpoxyAttribute
    var height = 0

    @EpoxyAttribute
    var badge: DiscoverBadge? = null

    @EpoxyAttribute
    var listener: () -> Unit = {}

    /**
     * When non-null, this target time replaces the badge with a countdown; it is compared with
     * now() in milliseconds.
     */
    @EpoxyAttribute
    var endTime: Long? = null

    @EpoxyAttribute
    var timerListener: () -> Unit = {}

    /**
     * Holds drawable resource ids; only as many are shown as the holder has image slots, at most
     * five.
     */
    @EpoxyAttribute
    var additionalImages: List<Int> = emptyList()

    override fun bind(holder: WideBannerTileViewHolder) {
        holder.run {
            val context = holder.itemView.context
            // Only in portrait does the optional scroll layout get the banner's size; in landscape
            // only the banner is resized.
            if (ActivityUtils.isPortrait(context)) {
                scrollLayout?.let {
                    val offScreenLayoutParams =
                        it.layoutParams as ViewGroup.LayoutParams
                    offScreenLayoutParams.width = width
                    offScreenLayoutParams.height = height
                    it.layoutParams = offScreenLayoutParams
                }
                val layoutParams =
                    banner.layoutParams as ViewGroup.LayoutParams
                layoutParams.width = width
                layoutParams.height = height
                banner.layoutParams = layoutParams
            } else {
                timber.log.Timber.v("WideBannerTileModel:bind ${width}x$height")
                val layoutParams =
                    banner.layoutParams as ViewGroup.LayoutParams
                layoutParams.width = width
                layoutParams.height = height
                banner.layoutParams = layoutParams
            }

            // Both URLs give the overload with a loading colour and an intermediate image;
            // imageUrl alone uses the two-argument call; a null imageUrl makes no load call at
            // all.
            imageUrl?.let { imageUrl ->
                intermediateImageUrl?.let { intermediateImageUrl ->
                    banner.loadImage(
                        imageUrl,
                        ImageUtils.getRandomPlaceholderColorResource(),
                        R.color.colorLoadingSquare,
                        intermediateImageUrl
                    )
                } ?: banner.loadImage(
                    imageUrl,
                    ImageUtils.getRandomPlaceholderColorResource()
                )
            }

            // Example: with 3 ids and 5 slots, maxImages is 3, so slots 0 to 2 get images and
            // slots 3 and 4 are cleared, which keeps a recycled view from showing earlier images.
            val contents = this@WideBannerTileModel.additionalImages.toList()
            val addonViews = holder.additionalImages
            val maxImages = min(contents.size, addonViews.size)
            for (i in 0 until maxImages) {
                addonViews[i].setImageResource(contents[i])
            }
            for (i in maxImages until addonViews.size) {
                addonViews[i].setImageDrawable(null)
            }

            this.title.text = this@WideBannerTileModel.title
            clickableOverlay.setOnClickListener { listener() }
            endTime?.let { targetTime ->
                holder.timerGroup.visible()
                timerTextView.setTargetTime(targetTime)

                // A target more than 100 hours (360,000,000 ms) away uses the long anchor text,
                // for example 120 hours; 50 hours uses the normal text.
                timerTextViewAnchor.text = if (targetTime - now() > Duration.ofHours(100).toMillis()) {
                    holder.itemView.resources.getString(R.string.timer_text_anchor_long)
                } else {
                    holder.itemView.resources.getString(R.string.timer_text_anchor_normal)
                }

                // The timer listener is replaced on every bind, so only the current model's
                // timerListener runs when the countdown ends.
                timerTextView.setTimerListener(object : TimerTextListener {
                    override fun onTimerEnd() {
                        timerListener()
                    }
                })
                badgeView.gone()
            } ?: run {
                timerGroup.gone()
                timerTextView.setTimerListener(null)
                badgeView.visibility = if (badge?.show == true) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Only the click listener is cleared here; the timer listener stays until the next bind
     * replaces or clears it.
     */
    override fun unbind(holder: WideBannerTileViewHolder) {
        holder.clickableOverlay.setOnClickListener(null)
    }

    override fun getDefaultLayout(): Int {
        return R.layout.epoxy_feature_wide_banner
    }

    class WideBannerTileViewHolder : BaseEpoxyHolder() {
        /**
         * Null when the root view is not a ConstraintLayoutWithKeyInputOverride.
         */
        val constraintLayout by lazy {
            itemView as? ConstraintLayoutWithKeyInputOverride
        }

        val banner: CortexImageView by bind(R.id.sdv_image)

        val title: TextView by bind(R.id.tv_title)

        val badgeView: TooltipBadgeView by bind(R.id.alert_badge)

        val timerTextView: TimerTextView by bind(R.id.tv_timer)

        val timerTextViewAnchor: TextView by bind(R.id.tv_timer_anchor)

        val timerGroup: ConstraintLayout by bind(R.id.timer_group)

        val clickableOverlay: View by bind(R.id.clickable_overlay)

        /**
         * Looked up again on each access; missing ids and non-ImageView views are dropped, so the
         * list may hold fewer than five views, in slot order.
         */
        val additionalImages: List<ImageView>
            get() = listOf(
                itemView.findViewById<View>(R.id.iv_additional_image1),
                itemView.findViewById<View>(R.id.iv_additional_image2),
                itemView.findViewById<View>(R.id.iv_additional_image3),
                itemView.findViewById<View>(R.id.iv_additional_image4),
                itemView.findViewById<View>(R.id.iv_additional_image5)
            ).filterNotNull().filterIsInstance<ImageView>()

        /**
         * Same view as scrollLayout, found on each access, and null when the layout has no
         * scroll_layout.
         */
        val parallaxBanner: ViewGroup?
            get() = scrollLayout

        val scrollLayout: ViewGroup?
            get() = itemView.findViewById<ViewGroup>(R.id.scroll_layout)
    }
}
