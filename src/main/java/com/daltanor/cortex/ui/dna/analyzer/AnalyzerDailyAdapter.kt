/*
 * Keeps its own copy of the day list and a more flag. updateDailyGames replaces both at once and
 * then redraws every row. The row kind comes from the position: each index within the day list is
 * a day row, built from a LinearLayout that is refilled on each bind. The single index past them
 * is a plain text row, and clicking it calls the registered listener. Both row kinds are built
 * entirely in code, with no layout files.
 */
package com.daltanor.cortex.ui.dna.analyzer

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R
import com.daltanor.cortex.models.DailyStats
import java.text.DateFormat
import java.util.Date

/**
 * The analyzer's daily history: one row per day, newest first as the view model loads them, each
 * with its date and the games played that day. While more days can be fetched, a last row asks
 * for them, passing the start of the oldest day shown.
 */
class AnalyzerDailyAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface AnalyzerDailyAdapterListener {
        fun onDailyMoreClicked(timestamp: Long)
    }

    /**
     * Stays null until setAnalyzerDailyAdapterListener is called, so a click on the more row
     * before then does nothing.
     */
    private var listener: AnalyzerDailyAdapterListener? = null
    private val days = mutableListOf<DailyStats>()
    private var hasMoreToFetch = false

    fun setAnalyzerDailyAdapterListener(listener: AnalyzerDailyAdapterListener) {
        this.listener = listener
    }

    fun updateDailyGames(dailyGames: DailyGames) {
        days.clear()
        // Entries of values that are not DailyStats are dropped silently, so day positions count
        // only the DailyStats entries.
        dailyGames.values.forEach { (it as? DailyStats)?.let { day -> days.add(day) } }
        hasMoreToFetch = dailyGames.hasMoreToFetch
        notifyDataSetChanged()
    }

    /**
     * The more row appears only when more days exist and at least one day is shown, because its
     * click needs an oldest day. For example, three days with more to fetch give four rows, and
     * zero days give zero rows.
     */
    override fun getItemCount(): Int = days.size + if (hasMoreToFetch && days.isNotEmpty()) 1 else 0

    /**
     * Any position at or past days.size is the more row, and getItemCount allows at most one such
     * position.
     */
    override fun getItemViewType(position: Int): Int = if (position < days.size) TYPE_DAY else TYPE_MORE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_DAY) {
            DayViewHolder(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            })
        } else {
            MoreViewHolder(TextView(context).apply {
                setText(R.string.analyzer_daily_more)
                setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                val padding = context.resources.getDimensionPixelSize(R.dimen.app_margin_2x)
                setPadding(padding, padding, padding, padding)
            })
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is DayViewHolder -> holder.bind(days[position])
            is MoreViewHolder -> holder.itemView.setOnClickListener {
                // The last day in the list is passed as the oldest; if the list has been emptied,
                // nothing is sent.
                days.lastOrNull()?.let { oldest -> listener?.onDailyMoreClicked(oldest.startOfDay) }
            }
        }
    }

    private class DayViewHolder(private val layout: LinearLayout) : RecyclerView.ViewHolder(layout) {
        fun bind(day: DailyStats) {
            // Holders are reused, so the previous day's children are removed before this day's
            // views are added.
            layout.removeAllViews()
            val context = layout.context
            layout.addView(TextView(context).apply {
                // Formats the start of the day at medium length in the device's default locale and
                // time zone.
                text = DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(day.startOfDay))
                setTextColor(ContextCompat.getColor(context, R.color.white))
            })
            day.usageStatsPackageAppList.forEach { pkgApp ->
                layout.addView(DailyGameView(context).apply { updateView(pkgApp) })
            }
        }
    }

    private class MoreViewHolder(view: TextView) : RecyclerView.ViewHolder(view)

    private companion object {
        const val TYPE_DAY = 0
        const val TYPE_MORE = 1
    }
}
