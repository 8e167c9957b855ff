/*
 * Epoxy model for a large stream card. bind sizes the item view from the width and height
 * attributes and fills the holder's views from the other attributes. It hides the avatar when
 * there is no URL and routes item clicks to the onClick lambda. unbind clears that listener so a
 * recycled view stops calling into this model.
 */
package app.epoxy.tile

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.dialog2.ViewBoundModel
import app.util.ImageUtils2
import app.util.hide
import app.util.show
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R
import com.daltanor.cortex.widget.CortexImageView
import java.text.NumberFormat

@EpoxyModelClass
abstract class HeroStreamModel : EpoxyModelWithHolder<HeroStreamModel.Holder>() {
    @EpoxyAttribute
    var title: String? = null

    @EpoxyAttribute
    var username: String? = null

    @EpoxyAttribute
    var avatarUrl: String? = null

    /**
     * Shown with the default locale's NumberFormat, so 12345 becomes "12,345" in a US locale.
     */
    @EpoxyAttribute
    var totalViews: Int = 0

    @EpoxyAttribute
    var thumbnailUrl: String? = null

    /**
     * Copied as-is into the item's layout params, so besides pixel sizes the constants
     * MATCH_PARENT (-1) and WRAP_CONTENT (-2) also work; 0 collapses the card.
     */
    @EpoxyAttribute
    var width: Int = 0

    @EpoxyAttribute
    var height: Int = 0

    /**
     * Defaults to a no-op, so a model built without a handler still binds a click listener that
     * does nothing.
     */
    @EpoxyAttribute
    var onClick: () -> Unit = { }

    private fun dispatchClick(view: View) {
        onClick.invoke()
    }

    override fun bind(holder: Holder) {
        val view = holder.itemView

        // Resize
        val lp = view.layoutParams
        // The cast throws if the item view has no layout params yet, so this relies on the view
        // having been inflated into a parent.
        with(lp as ViewGroup.LayoutParams) {
            this.width = this@HeroStreamModel.width
            this.height = this@HeroStreamModel.height
        }
        // Setting the params back makes the view request a new layout, so the changed size takes
        // effect.
        view.layoutParams = lp

        // Bind views
        thumbnailUrl?.let {
            // With no thumbnail URL the image is cleared, so a reused view does not keep the
            // previous stream's picture.
            holder.streamThumbnail.loadImage(it, ImageUtils2.placeholderDrawable(), R.color.colorLoadingSquare)
        } ?: holder.streamThumbnail.setImageURI(null as String?)
        // Visibility is set in both branches because holders are reused and may have been hidden
        // by an earlier item.
        if (avatarUrl == null) {
            holder.userAvatar.hide()
        } else {
            holder.userAvatar.show()
            holder.userAvatar.loadImage(avatarUrl!!, R.drawable.ic_avatar_default, R.color.colorLoadingSquare)
        }

        holder.totalViews.text = NumberFormat.getInstance().format(totalViews)
        holder.title.text = title
        holder.username.text = username

        // The function reference reads onClick when the click happens, so it calls whichever
        // lambda this model holds at that time.
        holder.itemView.setOnClickListener(::dispatchClick)
    }

    override fun unbind(holder: Holder) {
        holder.itemView.setOnClickListener(null)
    }

    override fun getDefaultLayout(): Int = R.layout.epoxy_feature_hero_stream

    class Holder : ViewBoundModel() {
        val streamThumbnail: CortexImageView by bindView(R.id.stream_thumbnail)
        val userAvatar: CortexImageView by bindView(R.id.avatar_image)
        val totalViews: TextView by bindView(R.id.total_views_text)
        val title: TextView by bindView(R.id.stream_title)
        val username: TextView by bindView(R.id.stream_username)
    }
}
