/*
 * Epoxy model for a smaller stream tile that works like the hero card but has no avatar. bind
 * applies the width and height attributes to the item's layout params and loads or clears the
 * thumbnail. It then formats the view count and forwards item clicks to onClick, and unbind
 * removes that listener when the view is recycled.
 */
package app.epoxy.tile

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.dialog2.ViewBoundModel
import app.util.ImageUtils2
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R
import com.daltanor.cortex.widget.CortexImageView
import java.text.NumberFormat

@EpoxyModelClass
abstract class TileStreamModel : EpoxyModelWithHolder<TileStreamModel.Holder>() {
    @EpoxyAttribute
    var title: String? = null

    @EpoxyAttribute
    var username: String? = null

    /**
     * Formatted with the default locale's grouping, for example 1500 becomes "1,500" in a US
     * locale.
     */
    @EpoxyAttribute
    var viewCount: Int = 0

    @EpoxyAttribute
    var thumbnailUrl: String? = null

    /**
     * Assigned directly as layout param sizes, so MATCH_PARENT or WRAP_CONTENT are accepted along
     * with pixel values.
     */
    @EpoxyAttribute
    var width: Int = 0

    @EpoxyAttribute
    var height: Int = 0

    @EpoxyAttribute
    var onClick: () -> Unit = { }

    private fun dispatchClick(view: View) {
        onClick.invoke()
    }

    override fun bind(holder: Holder) {
        val view = holder.itemView

        // Resize
        val lp = view.layoutParams
        // The item view must already have layout params; otherwise this cast throws.
        with(lp as ViewGroup.LayoutParams) {
            this.width = this@TileStreamModel.width
            this.height = this@TileStreamModel.height
        }
        // Reassigning the params triggers a layout pass with the new size.
        view.layoutParams = lp

        // Bind views
        thumbnailUrl?.let {
            // A missing URL clears the image so a recycled tile does not show an old thumbnail.
            holder.streamThumbnail.loadImage(it, ImageUtils2.placeholderDrawable(), R.color.colorLoadingSquare)
        } ?: holder.streamThumbnail.setImageURI(null as String?)

        holder.totalViews.text = NumberFormat.getInstance().format(viewCount)
        holder.title.text = title
        holder.username.text = username

        // The reference calls onClick at click time, which makes the current model's lambda run.
        holder.itemView.setOnClickListener(::dispatchClick)
    }

    override fun unbind(holder: Holder) {
        holder.itemView.setOnClickListener(null)
    }

    override fun getDefaultLayout(): Int = R.layout.epoxy_feature_tile_stream

    class Holder : ViewBoundModel() {
        val streamThumbnail: CortexImageView by bindView(R.id.stream_thumbnail)
        val totalViews: TextView by bindView(R.id.total_views_text)
        val title: TextView by bindView(R.id.stream_title)
        val username: TextView by bindView(R.id.stream_username)
    }
}
