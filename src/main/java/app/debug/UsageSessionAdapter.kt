/*
 * Shows usage sessions in a RecyclerView, one row each: a title with the first-foreground time and
 * a multi-line description of every session field. The whole list is replaced through setSessions,
 * which rebinds every row. Each view holder then formats its session and hides the divider on the
 * last row.
 */
package app.debug

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.TimeUtils
import com.daltanor.cortex.R
import com.daltanor.cortex.db.models.UsageSession
import timber.log.Timber

class UsageSessionAdapter (
    private val resource: Resources,
    private val layoutInflater: LayoutInflater
) : RecyclerView.Adapter<UsageSessionAdapter.UsageSessionViewHolder>() {

    /**
     * Starts empty, so no rows appear until setSessions is called.
     */
    private var sessions: List<UsageSession> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UsageSessionViewHolder {
        val view = layoutInflater.inflate(R.layout.adapter_usage_session, parent, false)
        return UsageSessionViewHolder(view)
    }

    override fun onBindViewHolder(holder: UsageSessionViewHolder, position: Int) {
        // getOrNull guards against a position past the current list; such a holder is left unbound
        // and keeps whatever it showed before.
        sessions.getOrNull(position)?.let { session ->
            holder.bind(position, session)
        }
    }

    fun setSessions(value: List<UsageSession>) {
        sessions = value
        // Rebinds every row, not just the changed ones; this is also what brings back the divider
        // on the previous last row when rows are added.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return sessions.size
    }

    override fun getItemId(position: Int): Long {
        // Uses the hash code of the session UUID as the id, or 0 when the position is out of range
        // or the UUID is null; distinct UUIDs can share a hash.
        return (sessions.getOrNull(position)?.UUID?.hashCode() ?: 0).toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    inner class UsageSessionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Each view is looked up on first use and then cached, since a holder is reused for many
         * sessions.
         */
        private val titleView: TextView by lazy { itemView.findViewById<TextView>(R.id.tv_usage_session_title) }
        private val descriptionView: TextView by lazy { itemView.findViewById<TextView>(R.id.tv_usage_session_description) }
        private val divider: View by lazy { itemView.findViewById<View>(R.id.divider) }

        fun bind(position: Int, usageSession: UsageSession) {
            Timber.i("bindView: ")
            titleView.text = TimeUtils.formatTimestamp(usageSession.firstForegroundAt)

            // Absent nullable timestamps and fields print as "null", because string templates
            // render a null value that way.
            val list = listOf(
                "Session UUID = ${usageSession.UUID}",
                "User Razer UUID = ${usageSession.razerUserUUID}",
                "User Login State = ${usageSession.loginState?.name}",
                "User Email = ${usageSession.userEmail}",
                "Visit count = ${usageSession.visitCount}",
                "First Foreground Time = ${TimeUtils.formatTimestamp(usageSession.firstForegroundAt)}",
                "Last Foreground Time = ${usageSession.lastForegroundAt?.let(TimeUtils::formatTimestamp)}",
                "Last Background Time = ${usageSession.lastBackgroundAt?.let(TimeUtils::formatTimestamp)}",
                "Finalized Time = ${usageSession.finalizedAt?.let(TimeUtils::formatTimestamp)}",
                "Is On-going = ${usageSession.isOnGoing}",
                "Resume count (foreground) = ${usageSession.resumeCount}",
                "Duration = ${TimeUtils.formatGmtTime(usageSession.duration)}"
            )
            descriptionView.text = list.joinToString("\n")

            // Divider between rows only: with 3 items, positions 0 and 1 show it and position 2
            // hides it. itemCount is read at bind time, so rows bound earlier are not updated when
            // the count changes.
            divider.visibility = if (position < itemCount - 1) View.VISIBLE else View.GONE

            Timber.i("bindView: %s, %s", position, list.joinToString())
        }
    }
}
