/*
 * Shows a horizontal row of library tiles, where each entry is an installed app, an empty
 * placeholder or an OOBECard. Until the first updateDataSet call the row holds one placeholder per
 * span slot. After that, updateDataSet swaps in the caller's list together with a LibraryViewMode
 * and redraws every row. getItemViewType maps each item's class to a view type, and
 * onCreateViewHolder builds the matching holder sized to the measured tile. onBindViewHolder hands
 * the item to that holder's bindView, which casts it back, and the holder forwards clicks to the
 * listener along with the current view mode.
 */
package com.daltanor.cortex.ui.library

import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R
import com.daltanor.cortex.models.LibraryViewMode
import com.daltanor.cortex.models.ui.LibraryTopApp
import com.daltanor.cortex.models.ui.LibraryTopItem
import com.daltanor.cortex.models.ui.OOBECard
import com.daltanor.cortex.ui.TileLayoutConfigKt.measureLibraryTopAppItemSize
import com.daltanor.cortex.utils.formatShortTime
import com.daltanor.cortex.utils.formatTimeDurationPassed
import com.daltanor.cortex.utils.fromHtmlToPlain
import com.daltanor.cortex.utils.getFloatCompat
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.positionRobotoMagazineTextBelow
import com.daltanor.cortex.utils.setMarginPx
import com.daltanor.cortex.utils.setPaddingPx
import com.daltanor.cortex.utils.toDebugDurationString
import com.daltanor.cortex.utils.toDebugTimeString
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.widget.SilverBadgeView
import com.daltanor.cortex.widget.SquareAppIconView
import timber.log.Timber

class LibraryTopAppAdapter(
    val resources: Resources,
    val listener: LibraryAdapterListener
) : RecyclerView.Adapter<LibraryTopAppAdapter.LibrarTopViewHolder>() {

    companion object {
        private const val SILVER_REWARD_NO_VALUE = 0
        /**
         * View type ids returned by getItemViewType and switched on in onCreateViewHolder. A
         * placeholder app gets its own negative id, so it is never given a real app holder.
         */
        private const val VIEW_TYPE_TOP_APP = 1
        private const val VIEW_TYPE_TOP_APP_PLACEHOLDER = -2
        private const val VIEW_TYPE_OOBE_CARD = 2
    }

    /**
     * Replaced as a whole by updateDataSet and never edited in place. Adapter positions index
     * straight into it.
     */
    private var libraryTopItems: List<LibraryTopItem> = emptyList()

    /**
     * Changed only by updateDataSet. Holders read it when binding and again inside click handlers,
     * so a click reports the mode that is current when the click happens.
     */
    var libraryViewMode: LibraryViewMode =
        LibraryViewMode.defaultMode
        private set

    /**
     * Fills the row before any data arrives. With a span of 4, four placeholder tiles are shown
     * until updateDataSet replaces them.
     */
    init {
        val placeholderItems = mutableListOf<LibraryTopItem>()
        val span = resources.getInteger(R.integer.library_top_app_row_span)
        repeat(span) {
            placeholderItems.add(LibraryTopApp.createEmptyPlaceholder())
        }
        libraryTopItems = placeholderItems
    }

    override fun getItemCount(): Int = libraryTopItems.size

    /**
     * An entry that is a LibraryTopApp with isPlaceholder true maps to
     * VIEW_TYPE_TOP_APP_PLACEHOLDER, any other LibraryTopApp to VIEW_TYPE_TOP_APP, and an OOBECard
     * to VIEW_TYPE_OOBE_CARD.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = libraryTopItems[position]) {
            is LibraryTopApp -> if (item.isPlaceholder) VIEW_TYPE_TOP_APP_PLACEHOLDER else VIEW_TYPE_TOP_APP

            is OOBECard -> VIEW_TYPE_OOBE_CARD

            else -> {
                // Any other LibraryTopItem subtype stops layout with this exception instead of
                // being drawn.
                throw IllegalArgumentException("${item.javaClass.name} is not supported")
            }
        }
    }

    /**
     * Returns the entries whose runtime class is posterType or a subclass of it, in adapter order.
     * For example, passing LibraryTopApp's class returns placeholder apps as well as real ones.
     * The cast is only as sound as posterType matching T.
     */
    fun <T : LibraryTopItem?> getItemsWithType(posterType: Class<out T>): List<T> {
        val res = mutableListOf<T>()
        for (i in libraryTopItems.indices) {
            val item = libraryTopItems[i]
            if (posterType.isAssignableFrom(item.javaClass)) {
                @Suppress("UNCHECKED_CAST")
                res.add(item as T)
            }
        }
        return res
    }

    /**
     * Stores the given list itself, so the caller should not change it afterwards.
     * notifyDataSetChanged rebinds every visible row, which also refreshes subtitles for the new
     * mode.
     */
    fun updateDataSet(libraryViewMode: LibraryViewMode, topItems: List<LibraryTopItem>) {
        libraryTopItems = topItems
        this.libraryViewMode = libraryViewMode
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: LibrarTopViewHolder, position: Int) {
        val libraryTopItem = libraryTopItems[position]
        return holder.bindView(libraryTopItem)
    }

    /**
     * Measures the tile size on every call and gives each holder its own LayoutParams of that
     * size. Holders use it to size their main container.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LibrarTopViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        val dimension = measureLibraryTopAppItemSize(parent.context)
        val layoutParams = ConstraintLayout.LayoutParams(
            dimension.width,
            dimension.height
        )

        return when (viewType) {
            VIEW_TYPE_TOP_APP ->
                LibraryTopAppViewHolder(inflater, parent, layoutParams)

            VIEW_TYPE_TOP_APP_PLACEHOLDER ->
                LibraryTopAppPlaceholderViewHolder(inflater, parent, layoutParams)

            VIEW_TYPE_OOBE_CARD ->
                LibraryCardTopViewHolder(inflater, parent, layoutParams)

            else -> throw IllegalArgumentException("viewType is not supported")
        }
    }

    abstract inner class LibrarTopViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        abstract fun bindView(libraryTopItem: LibraryTopItem)
    }

    /**
     * Binds a real app tile with its icon, title, a mode-dependent subtitle and a
     * favourite-removal control.
     */
    inner class LibraryTopAppViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        val layoutParams: ConstraintLayout.LayoutParams
    ) : LibrarTopViewHolder(
        inflater.inflate(R.layout.view_item_library_game_top, parent, false)
    ) {

        private val mIconView: SquareAppIconView = itemView.findViewById(R.id.app_icon_library_top)
        private val mBadgeView: SilverBadgeView = itemView.findViewById(R.id.sbv_silver_badge)
        private val mTitle: TextView = itemView.findViewById(R.id.tv_app_title)
        private val mSubtitle: TextView = itemView.findViewById(R.id.tv_app_subtitle)
        private val mDeleteBackground: RelativeLayout =
            itemView.findViewById(R.id.layout_library_top_item_bg)
        private val mFavoriteDelete: ImageView = itemView.findViewById(R.id.iv_library_favorite_delete)

        /**
         * Fixes the icon to the measured tile size once, when the holder is created, since every
         * bind uses the same size.
         */
        init {
            with(mIconView) {
                this.layoutParams = this@LibraryTopAppViewHolder.layoutParams
                invalidate()
            }
        }

        override fun bindView(libraryTopItem: LibraryTopItem) {
            val source = itemView.resources
            // getItemViewType only routes non-placeholder LibraryTopApp entries here, so this cast
            // holds for this holder.
            val item = libraryTopItem as LibraryTopApp
            mIconView.setIcon(item.packageName, item.icon)
            mTitle.text = item.title

            mIconView.setOnClickListener {
                listener.onLibraryTopAppClicked(
                    libraryViewMode,
                    item
                )
            }

            // Holders are recycled, so a remove button revealed on one app must be hidden again
            // before the holder shows another app.
            mDeleteBackground.visibility = View.GONE
            mFavoriteDelete.visibility = View.GONE

            // In the favourites row a long press shows the remove button of that favourite.
            mIconView.setOnLongClickListener {
                // Returning true consumes the long press only in Favorite mode. In other modes the
                // press is not consumed and nothing is revealed.
                val isFavorite = libraryViewMode == LibraryViewMode.Favorite
                if (isFavorite) {
                    mDeleteBackground.visibility = View.VISIBLE
                    mFavoriteDelete.visibility = View.VISIBLE
                }
                isFavorite
            }
            // The removal is reported by package name, not by position.
            mFavoriteDelete.setOnClickListener { listener.onFavoriteRemoveClicked(item.packageName) }

            Timber.v("LibraryTopAppViewHolder:bindView:$libraryViewMode: ${item.title} " +
                "timePlayedMs=${item.playedStats?.timePlayedMs?.toDebugDurationString()} " +
                "lastUsed=${item.lastUsed?.toDebugTimeString()}")

            // Example: in TopPlayed mode with timePlayedMs of 5000 the subtitle shows the
            // formatted play time. With 0 or no stats it falls through to gone. The else branch
            // also clears a subtitle left over from a recycled binding.
            when {
                libraryViewMode == LibraryViewMode.TopPlayed &&
                    (item.playedStats?.timePlayedMs ?: 0L) > 0L -> {
                        mSubtitle.text =
                            resources.formatShortTime(item.playedStats?.timePlayedMs ?: 0L)
                        mSubtitle.visible()
                }

                libraryViewMode == LibraryViewMode.Recent &&
                    (item.lastUsed ?: 0L) > 0L -> {
                        mSubtitle.text =
                            resources.formatTimeDurationPassed(item.lastUsed ?: 0L)
                    mSubtitle.visible()
                }

                else -> mSubtitle.gone()
            }
        }
    }

    /**
     * Holds a recent-item placeholder tile: it only sizes its poster container and binds nothing.
     */
    inner class LibraryRecentPlaceViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        val layoutParams: ConstraintLayout.LayoutParams
    ) : LibrarTopViewHolder(
        inflater.inflate(R.layout.view_item_library_recent_place_holder, parent, false)
    ) {

        private val layoutIcon: ViewGroup by lazy {
            itemView.findViewById(R.id.poster_image_container)
        }

        init {
            // Reading layoutIcon here resolves the lazy lookup at construction, so the sizing
            // happens once per holder.
            with(layoutIcon) {
                this.layoutParams = this@LibraryRecentPlaceViewHolder.layoutParams
                invalidate()
            }
        }

        override fun bindView(libraryTopItem: LibraryTopItem) = Unit
    }

    /**
     * Shown for placeholder apps. It carries no data, so binding does nothing and only the content
     * area is sized to the tile.
     */
    inner class LibraryTopAppPlaceholderViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        val layoutParams: ConstraintLayout.LayoutParams
    ) : LibrarTopViewHolder(inflater.inflate(
            R.layout.view_item_library_top_app_placeholder, parent, false)
    ) {

        private val layoutContent: ViewGroup by lazy {
            itemView.findViewById(R.id.layout_library_top_played_placeholder)
        }

        init {
            with(layoutContent) {
                this.layoutParams = this@LibraryTopAppPlaceholderViewHolder.layoutParams
                invalidate()
            }
        }

        override fun bindView(libraryPoster: LibraryTopItem) = Unit
    }

    /**
     * Draws an OOBECard tile whose padding, margins and text sizes all scale with the tile width.
     */
    inner class LibraryCardTopViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        val layoutParams: ConstraintLayout.LayoutParams
    ) : LibrarTopViewHolder(
        inflater.inflate(R.layout.view_item_library_card_app, parent, false)
    ) {

        private val mImageContainer: ViewGroup = itemView.findViewById(R.id.poster_image_container)
        /**
         * These factors multiply the container width to give each message line's font size in
         * pixels.
         */
        private val MSG_LINE1_HEIGHT_TO_FONT_SCALE: Float =
            itemView.resources.getFloatCompat(R.dimen.card_tiny_msg_line1_font_scale)
        private val MSG_LINE2_HEIGHT_TO_FONT_SCALE: Float =
            itemView.resources.getFloatCompat(R.dimen.card_tiny_msg_line2_font_scale)

        private val mMsgLine1TextView: TextView = itemView.findViewById(R.id.tv_msg_line1)
        private val mMsgLine2TextView: TextView = itemView.findViewById(R.id.tv_msg_line2)
        private val mTitleTextView: TextView = itemView.findViewById(R.id.tv_poster_title)

        init {
            mImageContainer.layoutParams = layoutParams
            mImageContainer.invalidate()

            // No click handling until a card is bound.
            mImageContainer.setOnClickListener(null)
        }

        override fun bindView(libraryTopItem: LibraryTopItem) {
            val card = libraryTopItem as OOBECard
            mImageContainer.setOnClickListener {
                listener.onOOBECardClicked(card)
            }
            // This is the measured tile width assigned in init, so all sizes below follow the
            // tile. Example: a width of 300 gives padding round(40.8) = 41 and a bottom margin
            // round(15) = 15 for the second line.
            val width = mImageContainer.layoutParams.width.toFloat()
            val text1ToWidthRatio = 0.136f
            val text2ToWidthRatio = 0.05f
            val spacingPadding = Math.round(width * text1ToWidthRatio).toFloat()
            val spacingMargin = Math.round(width * text2ToWidthRatio).toFloat()
            // The bottom padding stays 0, so the space under the text comes from the second line's
            // margin instead.
            mImageContainer.setPaddingPx(
                spacingPadding, spacingPadding, spacingPadding, 0f
            )
            mMsgLine2TextView.setMarginPx(null, null, null, spacingMargin)

            mMsgLine1TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * MSG_LINE1_HEIGHT_TO_FONT_SCALE)
            mMsgLine2TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * MSG_LINE2_HEIGHT_TO_FONT_SCALE)

            // Place the second message line directly below the first one.
            positionRobotoMagazineTextBelow(mMsgLine2TextView, mMsgLine1TextView)

            // Both message lines must be non-null for an OOBECard, or these !! calls throw while
            // binding.
            mMsgLine1TextView.text = card.messageLine1!!.fromHtmlToPlain()
            mMsgLine2TextView.text = card.messageLine2!!.fromHtmlToPlain()
            mTitleTextView.text = card.title
        }
    }
}
