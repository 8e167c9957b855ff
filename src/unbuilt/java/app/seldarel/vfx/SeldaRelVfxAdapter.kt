/*
 * Feeds a RecyclerView with one row per VFXMeta, showing its title, a free or priced label, a
 * thumbnail, a new badge and a selected mark. setVfxMetas wraps each meta in a SeldaRelVFXItem and
 * redraws every row. Assigning badges or selectedVfx also triggers a full rebind. Each row reads
 * those two adapter fields when it is bound and forwards taps to listener.
 */
package app.seldarel.vfx

import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.util.ImageUtils2
import app.util.hide
import app.util.parseHtml
import app.util.setDebouncedClickListener as setDebouncedOnClick
import app.util.show

import com.daltanor.cortex.R
import com.daltanor.cortex.models.cms.VFXMeta
import com.daltanor.cortex.models.ui.SeldaRelVFXItem
import com.daltanor.cortex.models.ui.NewVFXBadge
import com.daltanor.cortex.models.ui.VFX
import com.daltanor.cortex.widget.CortexImageView
import com.daltanor.cortex.widget.TooltipBadgeView

class SeldaRelVfxAdapter : RecyclerView.Adapter<SeldaRelVfxAdapter.VfxViewHolder>() {

    /**
     * Read when a tap happens rather than at bind time, so it can be set after rows are bound;
     * taps are dropped while it is null.
     */
    var listener: OnVfxClickListener? = null

    private var items = emptyList<SeldaRelVFXItem>()

    /**
     * Assigning a new list rebinds all rows; a row shows its badge only when an entry with a
     * matching id has show set.
     */
    var badges: List<NewVFXBadge> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Matched by id against each row's meta; changing it redraws every row so only the matching
     * one shows the check icon.
     */
    var selectedVfx: VFX = VFX.defaultVFX
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VfxViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // Only type 1 is handled, which is what getItemViewType returns; any other value
            // throws.
            1 -> VfxViewHolder(inflater, parent)
            else -> throw UnsupportedOperationException("viewType $viewType not implemented")
        }
    }

    override fun onBindViewHolder(holder: VfxViewHolder, position: Int) {
        // getOrNull skips binding when position is outside the current items, leaving the row's
        // previous content as it was.
        items.getOrNull(position)?.let {
            holder.bind(it)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return 1
    }

    fun setVfxMetas(metas: List<VFXMeta>) {
        items = metas.map { SeldaRelVFXItem(it) }
        notifyDataSetChanged()
    }

    /**
     * Each view is looked up on first use and then cached for the life of this recycled holder.
     */
    inner class VfxViewHolder(inflater: LayoutInflater, parent: ViewGroup) : ViewHolder(inflater.inflate(R.layout.adapter_gaming_mode_vfx, parent, false)) {
        private val previewImage by lazy { itemView.findViewById<CortexImageView>(R.id.iv_vfx) }
        private val titleView by lazy { itemView.findViewById<TextView>(R.id.tv_vfx_title) }
        private val freeLabel by lazy { itemView.findViewById<TextView>(R.id.tv_price_free) }
        private val priceView by lazy { itemView.findViewById<TextView>(R.id.tv_vfx_price) }
        private val selectedIcon by lazy { itemView.findViewById<ImageView>(R.id.iv_vfx_selected) }
        private val clickableLayout by lazy { itemView.findViewById<View>(R.id.clickable_layout) }
        private val badgeView by lazy {itemView.findViewById<TooltipBadgeView>(R.id.badge_vfx)}
        private val priceLayout by lazy {itemView.findViewById<LinearLayout>(R.id.ll_price)}

        @Suppress("UNNECESSARY_SAFE_CALL")
        fun bind(item: SeldaRelVFXItem) {
            val vfx = item.vfxMeta
            // Registered on every bind, replacing the old handler so a recycled row reports the
            // meta it now shows.
            clickableLayout.setDebouncedOnClick {
                listener?.onVfxClick(vfx)
            }
            titleView.text = vfx?.title?.parseHtml() ?: ""
            vfx?.run {
                // Compared to true, so a null isFree takes the priced branch.
                if (isFree == true) {
                    priceLayout.hide()
                    freeLabel.show()
                } else {
                    priceLayout.show()
                    freeLabel.hide()
                    priceView.text = price.toString()
                }
            }
            val badge = badges.find { it.id == vfx?.id }
            if (badge != null && badge.show) {
                badgeView.show()
            } else {
                badgeView.hide()
            }
            // With no thumbnail URL no load starts, so a recycled row keeps whatever image it had
            // before.
            vfx?.thumbnailUrl?.let{
                previewImage.loadImage(it, ImageUtils2.getImageLoader(), R.drawable.ic_alert_line)
            }
            if (vfx?.id == selectedVfx.id) {
                selectedIcon.show()
            } else {
                selectedIcon.hide()
            }
        }
    }

    interface OnVfxClickListener {
        fun onVfxClick(vfxMeta: VFXMeta)
    }

    companion object
}
