/*
 * Binds a wide promotional banner row in an Epoxy list: it sizes the banner image, loads it from a
 * URL, fills up to five extra image slots, and shows either a countdown timer or a badge. Each
 * bind reapplies the size from width and height; the surrounding row and scroll layout are also
 * resized, but only on wide screens. Clicks on the overlay and timer completion are forwarded to
 * the two lambda attributes, and unbind removes the overlay click listener. WideBannerHolder
 * resolves the views, some of them optional and looked up on each access.
 */
package com.daltanor.cortex.ui.discover

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.dialog2.ViewBoundModel
import logging.Logger2
import app.time.Duration
import app.util.ImageUtils2
import app.util.TimeUtils
import app.util.hide
import app.util.isWideScreen
import app.util.setSizePx
import app.util.show
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.DiscoverBadge
import com.daltanor.cortex.ui.achieve.TimerTextView
import com.daltanor.cortex.widget.ConstraintLayoutWithKeyInputOverride
import com.daltanor.cortex.widget.CortexImageView
import com.daltanor.cortex.widget.TooltipBadgeView

@EpoxyModelClass
abstract class WideBannerModel : EpoxyModelWithHolder<WideBannerModel.WideBannerHolder>() {

    @EpoxyAttribute
    var imageUrl: String? = null
    @EpoxyAttribute
    var imageDescription: String? = null
    @EpoxyAttribute
    var title: String? = null
    /**
     * Pixel width written straight into the layout params and the row size; height is handled the
     * same way.
     */
    @EpoxyAttribute
    var width: Int = 0
    @EpoxyAttribute
    var height: Int = 0
    /**
     * Timestamp compared with TimeUtils.now(). A non-null value switches the row into timer mode
     * and hides the badge.
     */
    @EpoxyAttribute
    var endTime: Long? = null
    @EpoxyAttribute
    var badge: DiscoverBadge? = null
    @EpoxyAttribute
    var bannerClickListener: () -> Unit = {}
    @EpoxyAttribute
    var timerFinishedListener: () -> Unit = {}
    /**
     * Drawable resources for the extra image slots, matched to them by position.
     */
    @EpoxyAttribute
    var imageResIds: List<Int> = listOf()

    override fun getDefaultLayout(): Int = R.layout.epoxy_feature_wide_banner

    override fun bind(holder: WideBannerHolder) {
        val context: Context = holder.itemView.context
        // On wide screens the whole row and the scroll layout take the banner size too; otherwise
        // only the banner image is resized.
        if (context.isWideScreen()) {
            holder.itemView.setSizePx(width = width)
            // The scroll layout is optional in the layout, so it is skipped when absent.
            holder.scrollLayout?.apply {
                layoutParams = layoutParams.apply {
                    this.width = this@WideBannerModel.width
                    this.height = this@WideBannerModel.height
                }
            }
            holder.banner.apply {
                layoutParams = layoutParams.apply {
                    this.width = this@WideBannerModel.width
                    this.height = this@WideBannerModel.height
                }
            }
        } else {
            Logger2.i("WideBannerTileModel:bind ${width}x$height")
            holder.banner.apply {
                layoutParams = layoutParams.apply {
                    this.width = this@WideBannerModel.width
                    this.height = this@WideBannerModel.height
                }
            }
        }

        imageUrl?.also {
            // With a description, loading also gets a placeholder colour and accessibility text;
            // without one, it gets only the URL and transform options. When there is no URL, the
            // image view is left as it was.
            if (imageDescription != null) holder.banner.loadImage(
                url = it,
                transformOptions = ImageUtils2.defaultTransformOptions(),
                placeholderResId = R.color.colorLoadingSquare,
                contentDescription = imageDescription!!
            )
            else holder.banner.loadImage(it, ImageUtils2.defaultTransformOptions())
        }

        // Set additional image resources
        val imageViews = holder.additionalImageViews
        // Fills only as many slots as both lists allow. Seven ids with five views set five images,
        // while two ids set only the first two views and leave the rest unchanged.
        val imageCount = minOf(imageResIds.size, imageViews.size)
        for (i in 0 until imageCount) {
            imageViews[i].setImageResource(imageResIds[i])
        }

        holder.title.text = title
        // Uses a method reference, so each click reads bannerClickListener at click time.
        holder.clickableOverlay.setOnClickListener(this::onBannerClick)
        if (endTime != null) {
            holder.timerGroup.show()
            holder.timerTextView.setTargetTime(endTime!!)
            // Picks the anchor text by remaining time. An end 5000 ms away exceeds the 100 ms
            // threshold and gets the long text; one 50 ms away, or already past, gets the normal
            // text.
            holder.timerTextViewAnchor.text = if (endTime!! - TimeUtils.now() > Duration.ofMillis(100L).toMillis()) {
                holder.resourcesOf.getString(R.string.timer_text_anchor_long)
            } else {
                holder.resourcesOf.getString(R.string.timer_text_anchor_normal)
            }
            // Timer completion is relayed to timerFinishedListener; the else branch clears it so a
            // recycled row stops reporting.
            holder.timerTextView.setTimerListener(::onTimerFinished)
            holder.badgeView.hide()
        } else {
            holder.timerGroup.hide()
            holder.timerTextView.setTimerListener(null)
            // The badge shows only when a badge exists and its show flag is true; otherwise it is
            // removed from the layout.
            holder.badgeView.visibility = if (badge?.show == true) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    override fun unbind(holder: WideBannerHolder) {
        holder.clickableOverlay.setOnClickListener(null)
    }

    private fun onTimerFinished() {
        timerFinishedListener.invoke()
    }

    private fun onBannerClick(view: View) {
        bannerClickListener.invoke()
    }

    class WideBannerHolder : ViewBoundModel() {

        /**
         * Null when the root view is not this key-input layout type; the cast happens once, on
         * first access.
         */
        val rootLayout: ConstraintLayoutWithKeyInputOverride? by lazy {
            itemView as? ConstraintLayoutWithKeyInputOverride
        }

        val banner: CortexImageView by bindView(R.id.sdv_image)

        /**
         * Rebuilt on every access via findViewById, dropping ids missing from the layout and views
         * that are not ImageViews, so the list may hold fewer than five entries.
         */
        val additionalImageViews: List<ImageView>
            get() {
                return listOf(
                    itemView.findViewById<View>(R.id.iv_additional_image1),
                    itemView.findViewById<View>(R.id.iv_additional_image2),
                    itemView.findViewById<View>(R.id.iv_additional_image3),
                    itemView.findViewById<View>(R.id.iv_additional_image4),
                    itemView.findViewById<View>(R.id.iv_additional_image5)
                )
                    .filterNotNull()
                    .filterIsInstance(ImageView::class.java)
            }
        val title: TextView by bindView(R.id.tv_title)
        val badgeView: TooltipBadgeView by bindView(R.id.alert_badge)
        val timerTextView: TimerTextView by bindView(R.id.tv_timer)
        val timerTextViewAnchor: TextView by bindView(R.id.tv_timer_anchor)
        val timerGroup: ConstraintLayout by bindView(R.id.timer_group)
        /**
         * Same view as scrollLayout, looked up again on each access and null when the layout lacks
         * it.
         */
        val scrollContainer: ViewGroup?
            get() = scrollLayout
        val scrollLayout: ViewGroup?
            get() = itemView.findViewById(R.id.scroll_layout)
        val clickableOverlay: View by bindView(R.id.clickable_overlay)
    }
}
