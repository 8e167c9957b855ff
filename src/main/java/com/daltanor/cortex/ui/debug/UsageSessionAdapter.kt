/*
 * A RecyclerView adapter that lists usage sessions as debug rows. Each row shows the session's
 * first-foreground time as its title and a multi-line dump of the session's fields as its
 * description. onCreateViewHolder inflates one layout, and onBindViewHolder looks the session up
 * by position and hands it to the holder's bindView.
 */
package com.daltanor.cortex.ui.debug

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R
import com.daltanor.cortex.db.models.UsageSession
import com.daltanor.cortex.utils.toDebugDurationString
import com.daltanor.cortex.utils.toDebugTimeString
import timber.log.Timber

class UsageSessionAdapter(
    val resource: Resources,
    val layoutInflater: LayoutInflater
) : RecyclerView.Adapter<UsageSessionAdapter.UsageSessionViewHolder>() {

    /**
     * Assigning a new list replaces the data and calls notifyDataSetChanged, so every visible row
     * rebinds. Changing the list in place sends no notification.
     */
    var items: List<UsageSession> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long {
        // The id comes from the hash of the session's UUID. A position out of range or a null UUID
        // gives 0, and two UUIDs with the same hash get the same id.
        return items.getOrNull(position)?.UUID?.hashCode()?.toLong() ?: 0
    }

    override fun onBindViewHolder(holder: UsageSessionAdapter.UsageSessionViewHolder, position: Int) {
        // A position past the end of items binds nothing, so the holder keeps whatever it showed
        // before.
        items.getOrNull(position)?.let {
            holder.bindView(position, it)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): UsageSessionAdapter.UsageSessionViewHolder {
        val view = layoutInflater.inflate(R.layout.adapter_usage_session, parent, false)
        return UsageSessionViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        // This always returns 0, so every row uses the same layout and holder type.
        return 0
    }

    inner class UsageSessionViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        /**
         * Each view is found on first access and then cached for this holder.
         */
        private val tvTitle: TextView by lazy { itemView.findViewById<TextView>(R.id.tv_usage_session_title) }
        private val tvDescription: TextView by lazy { itemView.findViewById<TextView>(R.id.tv_usage_session_description) }
        private val divider: View by lazy { itemView.findViewById<View>(R.id.divider) }

        fun bindView(
            position: Int,
            usageSession: UsageSession
        ) {
            Timber.d("bindView: ")
            tvTitle.text = usageSession.firstForegroundAt.toDebugTimeString()
            // Nullable fields render through string templates, so a missing lastForegroundAt
            // appears as "Last Foreground Time = null".
            val description = listOf(
                "Session UUID = ${usageSession.UUID}",
                "User Razer UUID = ${usageSession.razerUserUUID}",
                "User Login State = ${usageSession.loginState?.name}",
                "User Email = ${usageSession.userEmail}",
                "Visit count = ${usageSession.visitCount}",
                "First Foreground Time = ${usageSession.firstForegroundAt.toDebugTimeString()}",
                "Last Foreground Time = ${usageSession.lastForegroundAt?.toDebugTimeString()}",
                "Last Background Time = ${usageSession.lastBackgroundAt?.toDebugTimeString()}",
                "Finalized Time = ${usageSession.finalizedAt?.toDebugTimeString()}",
                "Is On-going = ${usageSession.isOnGoing}",
                "Resume count (foreground) = ${usageSession.resumeCount}",
                "Duration = ${usageSession.duration.toDebugDurationString()}"
            )

            tvDescription.text = description.joinToString("\n")
            // The divider shows on every row except the last. With 3 items, positions 0 and 1 show
            // it and position 2 hides it.
            divider.visibility = if (position < itemCount - 1) View.VISIBLE else View.GONE
            Timber.d("bindView: %s, %s", position, description.joinToString())
        }
    }

}
