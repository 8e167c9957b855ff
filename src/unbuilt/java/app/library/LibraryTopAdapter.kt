/*
 * Feeds a RecyclerView of the library's top row by turning each LibraryTopItem into one of three
 * tile layouts: an app tile, an OOBE card or an empty placeholder. update replaces the whole list
 * and view mode, then redraws. getItemViewType picks a layout per item, onCreateViewHolder builds
 * a holder sized to the default tile, and onBindViewHolder passes the item to that holder's bind.
 * The holders are inner classes, so they read the adapter's listener and its current
 * libraryViewMode. Each bind casts its item without a check, so the item's view type and its
 * holder must always match.
 */
package app.library

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import logging.Logger2
import app.toast.defaultTileSize
import app.util.applyTopSpacingMultiLines
import app.util.formatDateTime
import app.util.formatDurationVerbose
import app.util.formatGmtTime
import app.util.formatTimeAgo
import app.util.getDimensionFloat
import app.util.hide
import app.util.htmlToPlainText
import app.util.setDebouncedClickListener
import app.util.setMarginsPx
import app.util.setPaddingPx
import app.util.show
import com.daltanor.cortex.R
import com.daltanor.cortex.models.LibraryViewMode
import com.daltanor.cortex.models.ui.LibraryTopApp
import com.daltanor.cortex.models.ui.LibraryTopItem
import com.daltanor.cortex.models.ui.OOBECard
import com.daltanor.cortex.widget.SquareAppIconView
import kotlin.math.roundToInt

class LibraryTopAdapter(val listener: AdapterListener) :
    RecyclerView.Adapter<LibraryTopAdapter.ItemViewHolder>() {
    /**
     * Replaced as a whole by update, never edited in place; until the first update the list is
     * empty and the adapter shows nothing.
     */
    private var items: List<LibraryTopItem> = emptyList()
    /**
     * Read by AppViewHolder both when binding and when a tile is clicked, so a click reports the
     * mode in effect at the time of the click.
     */
    var libraryViewMode = LibraryViewMode.defaultMode
        private set

    /**
     * A LibraryTopApp with isPlaceholder set gets the placeholder layout even though it is an app
     * item; any LibraryTopItem subtype other than the two handled here throws, so lists given to
     * update may hold only these.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when (item) {
            is OOBECard -> VIEW_TYPE_CARD
            is LibraryTopApp -> {
                if (item.isPlaceholder) {
                    VIEW_TYPE_PLACEHOLDER
                } else {
                    VIEW_TYPE_APP
                }
            }
            else -> throw IllegalArgumentException("${item::class.java.name} is not supported")
        }
    }

    /**
     * Each holder gets its own LayoutParams instance, so every tile view starts at the default
     * tile size.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // to be applied to the tile images
        val tileSize = parent.context.defaultTileSize()
        val layoutParams = ConstraintLayout.LayoutParams(tileSize.width, tileSize.height)

        return when (viewType) {
            VIEW_TYPE_PLACEHOLDER -> PlaceholderViewHolder(inflater, parent, layoutParams)
            VIEW_TYPE_APP -> AppViewHolder(inflater, parent, layoutParams)
            VIEW_TYPE_CARD -> OobeCardViewHolder(inflater, parent, layoutParams)
            else -> throw IllegalArgumentException("viewType is not supported")
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * notifyDataSetChanged rebinds every visible holder, which is needed even when only the mode
     * changes, because app subtitles depend on the mode.
     */
    fun update(libraryViewMode: LibraryViewMode, topItems: List<LibraryTopItem>) {
        items = topItems
        this.libraryViewMode = libraryViewMode
        notifyDataSetChanged()
    }

    companion object {
        /**
         * These values only link getItemViewType to onCreateViewHolder, so they must stay
         * distinct; a value that is not listed there throws.
         */
        private const val VIEW_TYPE_PLACEHOLDER = -2
        private const val VIEW_TYPE_APP = 1
        private const val VIEW_TYPE_CARD = 2
    }

    /**
     * Inner so that subclasses can reach listener and libraryViewMode; bind receives whatever item
     * sits at the bound position.
     */
    abstract inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        abstract fun bind(item: LibraryTopItem)
    }

    /**
     * View Holder for a "LibraryTopPlayed" app
     */
    inner class AppViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        private val layoutParams: ConstraintLayout.LayoutParams
    ) : ItemViewHolder(
        inflater.inflate(
            R.layout.view_item_library_game_top,
            parent,
            false
        )
    ) {

        /**
         * The lazy lookups first run in init, after the superclass constructor has inflated
         * itemView, so findViewById has a view to search.
         */
        private val appIcon: SquareAppIconView by lazy {
            itemView.findViewById(R.id.app_icon_library_top)
        }

        private val titleTextView: TextView by lazy {
            itemView.findViewById(R.id.tv_app_title)
        }

        private val subtitleTextView: TextView by lazy {
            itemView.findViewById(R.id.tv_app_subtitle)
        }

        private val deleteBackground: RelativeLayout by lazy {
            itemView.findViewById(R.id.layout_library_top_item_bg)
        }

        /**
         * Sizing happens once per holder; bind never changes the icon size, so recycled holders
         * keep the tile size.
         */
        init {
            appIcon.layoutParams = layoutParams
            appIcon.invalidate()
        }

        /**
         * The item must be a LibraryTopApp, which getItemViewType guarantees for VIEW_TYPE_APP.
         */
        override fun bind(item: LibraryTopItem) {
            val res = itemView.resources
            val libraryTopApp = item as LibraryTopApp

            appIcon.setIcon(libraryTopApp.packageName, libraryTopApp.icon)
            titleTextView.text = libraryTopApp.title

            // Setting the listener on each bind replaces the previous one, so a recycled holder
            // reports the app that is bound now.
            appIcon.setDebouncedClickListener {
                listener.onAppClick(libraryViewMode, libraryTopApp)
            }

            // Hide available background
            deleteBackground.isVisible = false

            Logger2.info(
                "LibraryTopAppViewHolder:bindView:$libraryViewMode: " +
                    "${libraryTopApp.title} " +
                    "timePlayedMs=${libraryTopApp.playedStats?.timePlayedMs?.formatGmtTime()} " +
                    "lastUsed=${libraryTopApp.lastUsed?.formatDateTime()}"
            )

            // Subtitle rule: in TopPlayed with timePlayedMs 7200000 the subtitle shows the verbose
            // duration; in Recent with lastUsed 0 or null it is hidden; any other mode hides it.
            // The hide branch also clears a subtitle left over from the holder's earlier bind.
            if (libraryViewMode == LibraryViewMode.TopPlayed &&
                (libraryTopApp.playedStats?.timePlayedMs ?: 0) > 0
            ) {
                subtitleTextView.text =
                    res.formatDurationVerbose(libraryTopApp.playedStats?.timePlayedMs ?: 0)
                subtitleTextView.show()
            } else if (libraryViewMode == LibraryViewMode.Recent &&
                (libraryTopApp.lastUsed ?: 0) > 0
            ) {
                subtitleTextView.text = res.formatTimeAgo(libraryTopApp.lastUsed ?: 0)
                subtitleTextView.show()
            } else {
                subtitleTextView.hide()
            }
        }
    }

    inner class OobeCardViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        private val layoutParams: ConstraintLayout.LayoutParams
    ) : ItemViewHolder(
        inflater.inflate(
            R.layout.view_item_library_card_app,
            parent,
            false
        )
    ) {

        private val msgLine1TextView: TextView by lazy {
            itemView.findViewById(R.id.tv_msg_line1)
        }

        private val msgLine2TextView: TextView by lazy {
            itemView.findViewById(R.id.tv_msg_line2)
        }

        private val titleTextView: TextView by lazy {
            itemView.findViewById(R.id.tv_poster_title)
        }

        private val imageContainer: ViewGroup by lazy {
            itemView.findViewById(R.id.poster_image_container)
        }

        // we use them to apply factor to the card text
        private val line2FontScale by lazy {
            itemView.resources.getDimensionFloat(R.dimen.card_tiny_msg_line2_font_scale)
        }
        private val line1FontScale by lazy {
            itemView.resources.getDimensionFloat(R.dimen.card_tiny_msg_line1_font_scale)
        }

        init {
            imageContainer.layoutParams = layoutParams
            imageContainer.invalidate()
        }

        override fun bind(item: LibraryTopItem) {
            // The item must be an OOBECard, which getItemViewType guarantees for VIEW_TYPE_CARD.
            val card = item as OOBECard
            imageContainer.setOnClickListener {
                listener.onOobeCardClick(card)
            }

            // The width comes from the LayoutParams set in init, so every measurement below scales
            // with the default tile width. For example, 250 px gives padding round(34.0) = 34 and
            // bottom margin round(12.5) = 13.
            val tileWidth = imageContainer.layoutParams.width
            // padding of 13.6% of the tile width on all sides but the bottom
            val padding = (tileWidth * 0.136f).roundToInt().toFloat()
            imageContainer.setPaddingPx(padding, padding, padding, 0f)

            // the line2 needs a bottom margin of 5%
            val marginBottom = (tileWidth * 0.05f).roundToInt().toFloat()
            msgLine2TextView.setMarginsPx(
                null,
                null,
                null,
                marginBottom
            )

            // The sizes are in raw pixels, the tile width times a dimension factor, so card text
            // grows and shrinks with the tile instead of following the user's font scale.
            msgLine1TextView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                tileWidth.toFloat() * line1FontScale
            )
            msgLine2TextView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                tileWidth.toFloat() * line2FontScale
            )

            // if there are multi-lines, we need to apply the spacing to the card text
            msgLine2TextView.applyTopSpacingMultiLines(msgLine1TextView)

            // A null message line leaves the view empty, so a recycled card does not keep the text
            // from its earlier bind.
            msgLine1TextView.text = card.messageLine1?.htmlToPlainText()
            msgLine2TextView.text = card.messageLine2?.htmlToPlainText()

            titleTextView.setText(card.title)
        }
    }

    inner class PlaceholderViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        private val layoutParams: ConstraintLayout.LayoutParams
    ) : ItemViewHolder(
        inflater.inflate(
            R.layout.view_item_library_top_app_placeholder,
            parent,
            false
        )
    ) {

        private val layoutContent: ViewGroup by lazy {
            itemView.findViewById(R.id.layout_library_top_played_placeholder)
        }

        /**
         * Only the content container is sized; the placeholder holds no data, so its bind has
         * nothing to set.
         */
        init {
            layoutContent.layoutParams = layoutParams
            layoutContent.invalidate()
        }

        override fun bind(item: LibraryTopItem) {}
    }
}
