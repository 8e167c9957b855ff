/*
 * Epoxy model for the placeholder row shown when VPN use is denied. bind sets the error message
 * view's height from the model and puts message into the title view, hiding the title when message
 * is null. The background scroll view is shown or removed according to visible.
 */
package com.daltanor.cortex.ui.discover

import android.view.View
import android.widget.HorizontalScrollView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R
import app.dialog2.ViewBoundModel
import app.util.hide
import app.util.show

@EpoxyModelClass
abstract class VpnDeniedModel : EpoxyModelWithHolder<VpnDeniedModel.VpnDeniedHolder>() {

    class VpnDeniedHolder : ViewBoundModel() {
        val tvTitle by bindView<TextView>(R.id.tv_title)
        val tvErrorMessage by bindView<TextView>(R.id.tv_error_message)
        val backgroundView by bindView<HorizontalScrollView>(R.id.placeholder_background)
    }

    @EpoxyAttribute
    var width: Int = 0

    @EpoxyAttribute
    var height: Int = 0

    @JvmField
    @EpoxyAttribute
    var visible = false

    @EpoxyAttribute
    var message: String? = null

    override fun bind(holder: VpnDeniedHolder) {
        holder.tvErrorMessage.apply {
            layoutParams = layoutParams.apply {
                this.height = this@VpnDeniedModel.height
            }
        }
        val msg = message
        if (msg == null) {
            holder.tvTitle.hide()
        } else {
            holder.tvTitle.show()
            holder.tvTitle.text = msg
        }
        // GONE rather than INVISIBLE, so a hidden background takes no space in the layout.
        holder.backgroundView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun unbind(holder: VpnDeniedHolder) {
        holder.itemView.setOnClickListener(null)
    }

    override fun getDefaultLayout(): Int = R.layout.epoxy_feature_vpn_denied
}
