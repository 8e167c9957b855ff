/*
 * Renders the share card off screen and returns it as a bitmap. createShareBitmap sizes the view
 * to fixed card dimensions and binds the avatar. It then fills either the category rows or the
 * top-game rows, depending on the mode, and builds a two-segment stacked bar chart from
 * per-category played and installed percentages. A separate BlurBackgroundView is sized the same
 * way, tinted with the colours of the leading played categories, overlaid with two hexagon images
 * and set as the background image. The card is laid out again before capture. Every lazy view
 * lookup depends on init inflating the layout first.
 */
package com.daltanor.cortex.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import androidx.core.view.drawToBitmap
import app.columns.Column
import app.util.applyTopSpacingSingleLine
import app.util.formatDuration
import app.util.formatFloat
import app.util.formatInteger
import app.util.getColorCompat
import app.util.setWidth
import app.util.show
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.utils.Utils
import com.daltanor.cortex.R
import com.daltanor.cortex.models.AppStats
import com.daltanor.cortex.models.GameCategory
import com.daltanor.cortex.models.GameStats
import com.daltanor.cortex.models.PlayedStats
import com.daltanor.cortex.models.ui.AnalyzerMode
import com.daltanor.cortex.models.ui.GameCategoryDesign
import com.daltanor.cortex.widget.barchart.ChartView
import com.daltanor.cortex.widget.barchart.CustomBarChart
import kotlin.math.min
import kotlin.math.roundToInt

class SocialSharingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Views of one ranked game row. bindTopGames writes only rows that have a matching game and
     * never hides the others.
     */
    inner class GameItemHolder(
        val appView: SquareAppIconView,
        val rank: TextView,
        val title: TextView,
        val times: TextView
    )

    inner class CategoryItemHolder(
        val nameText: TextView,
        val percentText: TextView,
    ) {
        /**
         * Row container used by init for vertical spacing; null when the name text's parent is not
         * a View.
         */
        val parentView: View?
            get() = nameText.parent as? View
    }

    /**
     * Inflated and used only to paint the card's background. It must be measured and laid out
     * before createBlurredBitmap, which reads measuredWidth and measuredHeight and calls
     * drawToBitmap.
     */
    private class BlurBackgroundView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
    ) : ConstraintLayout(context, attrs, defStyle) {
        private val topBlurView: View by lazy { findViewById(R.id.top_blur_view) }
        private val rightBlurView: View by lazy { findViewById(R.id.right_blur_view) }
        private val leftBlurView: View by lazy { findViewById(R.id.left_blur_view) }

        init {
            inflate(context, R.layout.view_social_sharing_blur, this)
        }

        /**
         * Tints the left, right and top blur shapes with the chart colours of the first, second
         * and third played categories that have a design. mapNotNull drops categories without one,
         * so later categories move up a slot. Shapes with no category keep their layout
         * background.
         */
        fun createBlurredBitmap(gameStats: GameStats): Bitmap {
            val gameCategoryDesigns = gameStats.playedCategories.mapNotNull { (category, _) ->
                GameCategoryDesign.find(category)
            }

            gameCategoryDesigns.getOrNull(0)?.let {
                val color = context.getColorCompat(it.chartColorRes)
                leftBlurView.background.tintDrawable(color)
            }

            gameCategoryDesigns.getOrNull(1)?.let {
                val color = context.getColorCompat(it.chartColorRes)
                rightBlurView.background.tintDrawable(color)
            }

            gameCategoryDesigns.getOrNull(2)?.let {
                val color = context.getColorCompat(it.chartColorRes)
                topBlurView.background.tintDrawable(color)
            }

            // The view's rendering is copied into a fresh bitmap so the temporary drawToBitmap
            // result can be recycled at once.
            val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            drawToBitmap().apply {
                canvas.drawBitmap(this, 0f, 0f, null)
                recycle()
            }

            val bottomHexagonBitmap = BitmapFactory.decodeResource(
                context.resources,
                R.drawable.social_sharing_hexagon_bottom
            )

            // OVERLAY blends the hexagon image into the blur colours. CLAMP draws the image at its
            // own size from the top-left corner and stretches its edge pixels beyond that. Alpha
            // is 0.8 × 255 = 204.
            val paint = Paint().apply {
                xfermode = PorterDuffXfermode(PorterDuff.Mode.OVERLAY)
                shader = BitmapShader(
                    bottomHexagonBitmap,
                    Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP
                )
                alpha = (0.8f * 255).toInt()
            }
            canvas.drawRect(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat(), paint)
            // Recycled only after drawRect, since the shader reads the bitmap while drawing.
            bottomHexagonBitmap.recycle()

            val topHexagonBitmap = BitmapFactory.decodeResource(
                context.resources,
                R.drawable.social_sharing_hexagon_top
            )
            paint.apply {
                shader = BitmapShader(
                    topHexagonBitmap,
                    Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP
                )
                // The same paint is reused with the top image; 0.9 × 255 = 229.5 truncates to 229.
                alpha = (0.9f * 255).toInt()
            }

            canvas.drawRect(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat(), paint)
            topHexagonBitmap.recycle()

            return bitmap
        }
    }

    private val avatarView: ImageView by lazy { findViewById(R.id.avatar_view) }
    private val blurBackground: ImageView by lazy { findViewById(R.id.blur_view) }
    /**
     * Configured on first access, which happens in setChartData. Zooming, dragging highlights,
     * axes, legend, description and offsets are all turned off so the bars fill the chart area.
     */
    private val chartView: CustomBarChart by lazy {
        findViewById<CustomBarChart>(R.id.chart).apply {
            setDrawBarShadow(false)
            setDrawValueAboveBar(true)
            description.isEnabled = false

            val maxVisibleCount = context.resources.getInteger(R.integer.chart_max_visible_count)
            setMaxVisibleValueCount(maxVisibleCount)

            setPinchZoom(false)
            setScaleEnabled(false)

            setAutoScaleMinMaxEnabled(true)
            setDrawGridBackground(false)

            // hide unnecessary axes
            xAxis.isEnabled = false
            axisRight.isEnabled = false
            axisLeft.isEnabled = false

            // hide unnecessary legend
            legend.isEnabled = false

            axisLeft.spaceTop = 0f
            setMinOffset(0f)
            xAxis.xOffset = 0f
            xAxis.yOffset = 0f

            setBorderWidth(Utils.convertPixelsToDp(2.625f))
            // Pins the value axis to zero so every bar starts at the baseline even with
            // auto-scaling on.
            axisLeft.axisMinimum = 0f

            setHighlightPerDragEnabled(false)
            isHighlightFullBarEnabled = true
        }
    }
    /**
     * Rows in rank order; the list index matches the index into playedCategories in
     * bindCategoryItems.
     */
    private val categoryItemViewHolders: List<CategoryItemHolder> by lazy {
        listOf(
            CategoryItemHolder(
                findViewById(R.id.tv_analyzer_category_first_name),
                findViewById(R.id.tv_analyzer_category_first_percentage)
            ),
            CategoryItemHolder(
                findViewById(R.id.tv_analyzer_category_second_name),
                findViewById(R.id.tv_analyzer_category_second_percentage)
            ),
            CategoryItemHolder(
                findViewById(R.id.tv_analyzer_category_third_name),
                findViewById(R.id.tv_analyzer_category_third_percentage)
            )
        )
    }
    /**
     * Rows in rank order; the list index matches the index into topGames in bindTopGames.
     */
    private val gameItemViewHolders: List<GameItemHolder> by lazy {
        listOf(
            GameItemHolder(
                findViewById(R.id.first_app),
                findViewById(R.id.first_app_rank),
                findViewById(R.id.first_app_title),
                findViewById(R.id.first_app_times)
            ),
            GameItemHolder(
                findViewById(R.id.second_app),
                findViewById(R.id.second_app_rank),
                findViewById(R.id.second_app_title),
                findViewById(R.id.second_app_times)
            ),
            GameItemHolder(
                findViewById(R.id.third_app),
                findViewById(R.id.third_app_rank),
                findViewById(R.id.third_app_title),
                findViewById(R.id.third_app_times)
            )
        )
    }

    /**
     * Must run before any lazy view property is read, since those call findViewById on the
     * inflated layout.
     */
    init {
        inflate(context, R.layout.view_social_sharing, this)
        // The fold carries the previous row's name text. Each row after the first gets top spacing
        // relative to it, and the first row is left as laid out.
        categoryItemViewHolders.fold<CategoryItemHolder, TextView?>(null) { previousText, holder ->
            if (previousText != null) {
                holder.parentView?.applyTopSpacingSingleLine(previousText)
            }

            holder.nameText
        }
    }

    // Rounds both values; if their parities differ, the odd one is lowered by one so both are even.
    private fun roundToEvenPair(value1: Float, value2: Float): Pair<Int, Int> {
        var valueInt1 = value1.roundToInt()
        var valueInt2 = value2.roundToInt()
        // For example, 2.6 and 4.4 round to 3 and 4, whose parities differ, so they become 2 and
        // 4. By contrast, 3.4 and 6.6 give 3 and 7, which are both odd and stay unchanged.
        if (valueInt1 and 0x01 != valueInt2 and 0x01) {
            valueInt1 -= valueInt1 and 0x01
            valueInt2 -= valueInt2 and 0x01
        }

        return valueInt1 to valueInt2
    }

    /**
     * Fills up to three rows from the start of playedCategories. Rows past the available count get
     * a blank percentage, and their name text keeps its layout value. A category with no design
     * leaves its row unchanged.
     */
    private fun bindCategoryItems(gameStats: GameStats) {
        val categories = gameStats.playedCategories
        val visibleCategories = categories.subList(
            0, min(categories.size, 3)
        )

        categoryItemViewHolders.forEachIndexed { index, holder ->
            if (index < visibleCategories.size) {
                val (category, playedStats) = visibleCategories[index]
                GameCategoryDesign.find(category)?.let {
                    holder.nameText.text = context.getString(it.titleRes)
                    holder.percentText.text = "${playedStats.percentage.formatFloat(1)}%"
                }
            } else {
                holder.percentText.text = " "
            }
        }
    }

    /**
     * Builds one column per GameCategoryDesign.values entry, in that order. A category missing
     * from the played or installed stats counts as zero percent.
     */
    private fun buildChartEntries(gameStats: GameStats) {
        val categories = gameStats.playedCategoriesMap
        val installedCategories = gameStats.installedGameCategories
        val columns = ArrayList<Column>()

        GameCategoryDesign.values.forEach { (category, design) ->
            val playedStats = categories[category] ?: PlayedStats(0, 0f, 0)
            val installedStats = installedCategories[category] ?: AppStats(0f, 0)
            // Afterwards both values share a parity, so their sum is even and avg is a whole
            // number; for example, 3 and 7 give 5.
            val (value0, value1) = roundToEvenPair(
                playedStats.percentage,
                installedStats.percentage
            )

            val avg = (value0 + value1) / 2f
            // Only Others is dropped when empty; every other category keeps a column even at zero.
            if (category == GameCategory.Others && avg == 0f) {
                return@forEach
            }

            val label = if (avg == 0f) {
                ""
            } else {
                "${avg.roundToInt().formatInteger()}%"
            }

            // value0Percent holds the installed share, or 1 when avg is zero so the segment stays
            // nonzero, and value1Percent holds the played share. The second colour is the design
            // colour at alpha 255 × 0.66 = 168.
            columns.add(
                Column(
                    value0Percent = if (avg == 0f) 1f else value1.toFloat(),
                    value1Percent = value0.toFloat(),
                    value0Color = context.getColorCompat(design.chartColorRes),
                    value1Color = ColorUtils.setAlphaComponent(
                        context.getColorCompat(design.chartColorRes),
                        (255 * 0.66f).toInt()
                    ),
                    valueText = label,
                    design = design,
                    playedStats = playedStats,
                    installedStats = installedStats,
                    tag = category
                )
            )
        }

        // An exact count of 18 columns switches the chart to a dedicated width dimension; any
        // other count keeps the layout width.
        if (columns.size == 18) {
            val chartWidth =
                resources.getDimension(R.dimen.social_sharing_chart_width_18_col).toInt()
            chartView.setWidth(chartWidth)
        }

        setChartData(columns)
    }

    /**
     * Shows at most three games; a row without a game keeps whatever visibility the layout gives
     * it.
     */
    private fun bindTopGames(gameStats: GameStats) {
        val topGames = gameStats.topGames
        val visibleItems = topGames.subList(0, min(topGames.size, 3))

        gameItemViewHolders.forEachIndexed { index, holder ->
            if (index < visibleItems.size) {
                // Takes only the first component of each top-game entry.
                val (stats) = visibleItems[index]

                holder.appView.setIcon(stats.packageName, stats.appIcon)
                holder.appView.show()

                holder.title.text = stats.title
                holder.title.show()
                holder.times.text = context.resources.formatDuration(stats.totalTimeInForeground)
                holder.times.show()
                holder.rank.show()
            }
        }
    }

    /**
     * Each column becomes one stacked BarEntry at x = index holding [played, installed], with the
     * Column attached as the entry's data for the label formatter.
     */
    private fun setChartData(columns: ArrayList<Column>) {
        val values = ArrayList<BarEntry>()
        val colors = ArrayList<Int>()

        columns.forEachIndexed { index, column ->
            var value0 = column.value1Percent
            val value1 = column.value0Percent
            // Equal segments are nudged apart by the formatter's epsilon, so the two stack values
            // are never identical.
            if (value1 == value0) {
                value0 += ChartView.StackedLabelFormatter.epsilon
            }

            values.add(
                BarEntry(index.toFloat(), floatArrayOf(value0, value1), column)
            )
            // Two colours per entry, appended in the same order as the entry's two stack segments:
            // full colour, then the faded one.
            colors.add(column.value0Color)
            colors.add(column.value1Color)
        }

        BarDataSet(values, "").apply {
            setDrawIcons(false)

            setColors(colors)
            highLightColor = Color.WHITE
            highLightAlpha = 255

            val dataSets = ArrayList<IBarDataSet>().also { it.add(this) }
            BarData(dataSets).apply {
                setValueTextSize(0f)
                // Fraction of each x slot a bar fills, leaving a gap of about 53% between bars.
                barWidth = 0.467f

                setValueFormatter(ChartView.StackedLabelFormatter())
                chartView.data = this
                // A zero-length animation means the data is drawn immediately, ready for the
                // capture in createShareBitmap.
                chartView.animateY(0)
            }
        }
    }

    /**
     * Takes the avatar, stats and mode, and returns a new card-sized bitmap. The view is laid out
     * before binding so that later steps can read its size.
     */
    fun createShareBitmap(
        avatar: Bitmap, gameStats: GameStats, analyzerMode: AnalyzerMode
    ): Bitmap {
        val cardWidth = resources.getDimension(R.dimen.social_sharing_card_width).toInt()
        val cardHeight = resources.getDimension(R.dimen.social_sharing_card_height).toInt()

        measure(
            MeasureSpec.makeMeasureSpec(cardWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(cardHeight, MeasureSpec.EXACTLY)
        )
        layout(0, 0, measuredWidth, measuredHeight)

        avatarView.setImageBitmap(avatar)

        // Only TopCategory and TopGames bind rows; any other mode leaves both row groups as laid
        // out.
        when (analyzerMode) {
            AnalyzerMode.TopCategory -> bindCategoryItems(gameStats)
            AnalyzerMode.TopGames -> bindTopGames(gameStats)
            else -> Unit
        }

        buildChartEntries(gameStats)

        // A new blur view is created for each call and sized to the same card dimensions as this
        // view.
        val blurView = BlurBackgroundView(context).apply {
            measure(
                MeasureSpec.makeMeasureSpec(cardWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(cardHeight, MeasureSpec.EXACTLY)
            )
            layout(0, 0, measuredWidth, measuredHeight)
        }
        val bitmap = blurView.createBlurredBitmap(gameStats)
        blurBackground.setImageBitmap(bitmap)

        // width and height now equal the card size from the earlier layout. Measuring again picks
        // up changes made while binding, such as the chart width, before the capture.
        measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
        layout(0, 0, measuredWidth, measuredHeight)

        return drawToBitmap()
    }

    companion object
}

/** [formatFloat] with [decimalDigits] decimals, as a receiver call. */
private fun Float.formatFloat(decimalDigits: Int): String? = formatFloat(this, decimalDigits)

/** [formatInteger] as a receiver call. */
private fun Int.formatInteger(): String? = formatInteger(this)
