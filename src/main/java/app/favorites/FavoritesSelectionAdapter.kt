/*
 * Shows a list of apps, each row an icon and a label, and reports a tap on a row's icon to one
 * registered listener. The caller pushes data in with updateApps, which replaces the whole list
 * and redraws every row. onCreateViewHolder inflates a row and onBindViewHolder fills it from the
 * app at that position. Item ids equal positions.
 */
package app.favorites

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.PackageApp
import com.daltanor.cortex.widget.SquareAppIconView

class FavoritesSelectionAdapter :
    RecyclerView.Adapter<FavoritesSelectionAdapter.AppViewHolder>() {

    private var apps = emptyList<PackageApp>()
    private var gameMap = emptyMap<String, PackageApp>()
    private var listener: AppClickListener? = null

    override fun getItemCount(): Int = apps.size
    override fun getItemId(position: Int): Long = position.toLong()

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        val app = apps[position]
        holder.bind(app)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val listItem = inflater.inflate(R.layout.adapter_favorites_selection_list, parent, false)
        return AppViewHolder(listItem)
    }

    fun updateApps(
        apps: List<PackageApp>,
        gameMap: Map<String, PackageApp>
    ) {
        this.apps = apps
        this.gameMap = gameMap
        // Refreshes the whole list with no diffing, so every visible row is rebound.
        notifyDataSetChanged()
    }

    fun setListener(listener: AppClickListener) {
        this.listener = listener
    }

    inner class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up on first use and then kept, so rebinding a recycled holder does
         * not repeat findViewById.
         */
        private val iconView: SquareAppIconView by lazy {
            itemView.findViewById(R.id.app_icon)
        }
        private val titleView: TextView by lazy {
            itemView.findViewById(R.id.tv_app_title)
        }

        fun bind(app: PackageApp) {
            iconView.setIcon(app.packageName, app.icon)
            titleView.text = app.packageLabel
            // The click reads listener at tap time, so a listener set after binding still gets the
            // tap; with none set, taps do nothing.
            iconView.setOnClickListener {
                listener?.onAppClick(app)
            }
        }
    }

    interface AppClickListener {
        fun onAppClick(app: PackageApp)
    }
}
