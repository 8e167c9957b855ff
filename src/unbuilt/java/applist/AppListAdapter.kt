/*
 * Displays apps as rows, each with an icon, label, category subtitle and checkbox; selection state
 * comes from a separate map keyed by package name. updateApps replaces both the list and the map,
 * then redraws every row. bind copies each app's enabled flag from its map entry into both the
 * checkbox and the PackageApp itself. Tapping the icon flips the checkbox and flag together, then
 * reports the app to the listener if one is set.
 */
package applist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.GameCategoryDesign
import com.daltanor.cortex.models.ui.PackageApp
import com.daltanor.cortex.widget.SquareAppIconView

class AppListAdapter : RecyclerView.Adapter<AppListAdapter.AppViewHolder>() {
    private var apps: List<PackageApp> = emptyList()
    /**
     * Read only for key presence and isEnabled; a package missing from it is shown unchecked.
     */
    private var gameMap: Map<String, PackageApp> = hashMapOf()

    var listener: AppSelectListener? = null

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        holder.bind(apps[position])
    }

    override fun getItemCount(): Int {
        return apps.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return AppViewHolder(inflater, parent)
    }

    fun updateApps(apps: List<PackageApp>, gameMap: MutableMap<String, PackageApp>) {
        this.apps = apps
        this.gameMap = gameMap
        // Refreshes every row, since no difference between the old and new data is computed.
        this.notifyDataSetChanged()
    }

    /**
     * Ids are just positions, so an id does not stay with an app when the list order changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class AppViewHolder(inflater: LayoutInflater, parent: ViewGroup) : BaseViewHolder(inflater.inflate(R.layout.adapter_app_list, parent, false)) {
        private val contentLayout: ConstraintLayout by lazy { itemView.findViewById(R.id.app_item_content) }
        private val appIcon: SquareAppIconView by lazy { itemView.findViewById(R.id.siv_app_list_icon) }
        private val tvAppLabel: TextView by lazy { itemView.findViewById(R.id.tv_app_list_title) }
        private val tvAppCategoryName: TextView by lazy { itemView.findViewById(R.id.tv_app_list_sub_title) }
        /**
         * Not clickable itself, so the checkbox changes only through the icon's click handler
         * below.
         */
        private val cbApp: AppCompatCheckBox by lazy { itemView.findViewById<AppCompatCheckBox>(R.id.cb_app_list_select_status).apply { isClickable = false } }
        fun bind(packageApp: PackageApp) {
            tvAppLabel.text = packageApp.packageLabel
            appIcon.setIcon(packageApp.packageName, packageApp.icon)
            tvAppCategoryName.text = packageApp.gameCategory?.let { GameCategoryDesign.find(it)?.titleRes?.let(itemView.context::getString) }.orEmpty()
            val packageName = packageApp.packageName
            if (gameMap.containsKey(packageName)) {
                val selectState = gameMap[packageName]?.isEnabled ?: false
                cbApp.isChecked = selectState
                // Writes back into the bound PackageApp, so its flag matches the map after
                // binding.
                packageApp.isEnabled = selectState
            } else {
                cbApp.isChecked = false
                packageApp.isEnabled = false
            }

            // Replaced on every bind, so a recycled row reports the app it now shows.
            appIcon.setOnClickListener {
                cbApp.toggle()
                packageApp.isEnabled = !packageApp.isEnabled
                listener?.onAppSelected(packageApp)
            }
        }
    }

    abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
    interface AppSelectListener {
        fun onAppSelected(packageApp: PackageApp)
    }
}
