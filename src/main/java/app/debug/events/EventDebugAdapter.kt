/*
 * Shows Event records in a RecyclerView, one row per event, with the app's icon and label, the
 * event type and the creation time, plus session date and length rows for "session" events.
 * updateData swaps the event list and the package-to-PackageApp map together, then redraws every
 * row. onBindViewHolder hands each position's event to its holder, and the holder looks up the
 * same map while binding. Rows are recycled, so bind sets every view on each call, including
 * whether the session rows show, and no value from an earlier event is left behind.
 */
package app.debug.events

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.hide
import com.daltanor.cortex.R
import com.daltanor.cortex.db.models.Event
import com.daltanor.cortex.models.ui.PackageApp
import java.util.Locale
import java.util.concurrent.TimeUnit

class EventDebugAdapter : RecyclerView.Adapter<EventDebugAdapter.EventViewHolder>() {

    // The data source
    private var events: List<Event> = emptyList()
    /**
     * Keyed by package name. An event whose packageName has no entry here gets the fallback name
     * and no icon in bind.
     */
    private var packageApps: Map<String, PackageApp> = emptyMap()

    inner class EventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Each view is looked up once, on first use, and then kept for the life of the holder,
        // which is reused across positions.
        private val appIcon: ImageView by lazy { itemView.findViewById(R.id.iv_app_icon) }
        private val appNameText: TextView by lazy { itemView.findViewById(R.id.tv_app_name) }
        private val eventTypeText: TextView by lazy { itemView.findViewById(R.id.tv_event_type) }
        private val createdAtText: TextView by lazy { itemView.findViewById(R.id.tv_created_at) }
        private val sessionDateLabel: TextView by lazy { itemView.findViewById(R.id.tv_session_date_label) }
        private val sessionDateText: TextView by lazy { itemView.findViewById(R.id.tv_session_date) }
        private val sessionLengthLabel: TextView by lazy { itemView.findViewById(R.id.tv_session_length_label) }
        private val sessionLengthText: TextView by lazy { itemView.findViewById(R.id.tv_session_length) }

        fun bind(event: Event) {
            with(event) {
                // With no PackageApp for this package, the name falls back to the raw package name
                // and the icon is cleared.
                packageApps[packageName]?.let {
                    appIcon.setImageURI(it.iconUri)
                    appNameText.setText(it.packageLabel)
                } ?: run {
                    appIcon.setImageDrawable(null)
                    appNameText.text = packageName
                }
                // When eventType is null, the safe call yields null and that null is passed to
                // setText.
                eventTypeText.setText(this.eventType?.uppercase(Locale.getDefault()))
                // The pattern gives a 12-hour clock with an AM/PM marker, so the "a" is needed to
                // tell morning from afternoon.
                createdAtText.setText(
                    DateFormat.format(
                        "MM/dd/yyyy hh:mm:ss a", createdAt
                    ).toString()
                )
                // Only "session" shows the session rows; every other event type hides them.
                when (this.eventType) {
                    "session" -> {
                        // Visibility is set back explicitly because a recycled holder may have had
                        // these rows hidden by an earlier non-session event.
                        sessionDateLabel.visibility = View.VISIBLE
                        sessionDateText.visibility = View.VISIBLE
                        sessionLengthLabel.visibility = View.VISIBLE
                        sessionLengthText.visibility = View.VISIBLE
                        sessionDateText.setText(
                            DateFormat.format(
                                "MM/dd/yyyy hh:mm:ss a", sessionDate
                            ).toString()
                        )
                        // The conversion truncates, so 90500 ms is shown as 90 seconds.
                        val lengthInSeconds = TimeUnit.MILLISECONDS.toSeconds(sessionLength)
                        // The session_length_value string resource is used as the format pattern,
                        // with the whole seconds as its only argument.
                        sessionLengthText.text = String.format(
                            sessionDateText.context.getString(R.string.session_length_value),
                            lengthInSeconds
                        )
                    }
                    else -> {
                        sessionDateLabel.hide()
                        sessionDateText.hide()
                        sessionLengthLabel.hide()
                        sessionLengthText.hide()
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_event_debug, parent, false)
        return EventViewHolder(view)
    }

    // Returns the size of the dataset (required by the LayoutManager).
    override fun getItemCount() = events.size

    // Replaces the contents of a view (invoked by the layout manager).
    override fun onBindViewHolder(holder: EventViewHolder, position: Int) =
        holder.bind(events[position])

    /**
     * Both collections are stored as given. notifyDataSetChanged rebinds all rows, with no
     * per-item change tracking.
     */
    fun updateData(eventList: List<Event>, installMap: Map<String, PackageApp>) {
        events = eventList
        packageApps = installMap
        notifyDataSetChanged()
    }

    /**
     * The id is just the position, so it names a slot in the list rather than a particular event.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    companion object
}
