/*
 * Builds an onboarding page whose content arrives from OOBEViewModel as a SeldaRelNarrative. The
 * fragment is injected in onAttach, inflates its layout, observes the view model's live data in
 * onViewCreated and asks for a load on every onResume. When a successful resource arrives, the
 * content layout is cleared and a new SeldaRelView is added and bound. The view fills its texts,
 * icons and list rows, then after a delay shows a blurred background built from the three
 * BlurPreset designs. Destroying the view marks the GAMING step completed.
 */
package oobe

import android.content.Context
import android.graphics.Path
import android.graphics.PointF
import android.os.Bundle
import android.os.Handler
import android.util.AttributeSet
import android.util.Size
import android.util.SizeF
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.viewModels
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.trackScreen
import com.daltanor.cortex.analytics.AnalyticsValues as AnalyticsScreen
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.ui.extensions.dpToPx
import app.ui.extensions.getDimensionPx
import app.util.setGradientText as applyGradientText
import com.daltanor.cortex.utils.applyText
import app.util.applyTopSpacingMultiLines
import app.util.getColorCompat
import app.util.hide
import app.util.makeInvisible
import app.util.setMargins
import app.util.show
import com.daltanor.cortex.R
import com.daltanor.cortex.models.OOBECompletion
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.cms.SeldaRelNarrative
import com.daltanor.cortex.models.ui.BlurColorPalette
import com.daltanor.cortex.ui.oobe.OOBEActivity
import com.daltanor.cortex.ui.oobe.OOBEViewModel
import com.daltanor.cortex.widget.BlurEffectView
import com.daltanor.cortex.widget.CortexImageView
import java.lang.ref.WeakReference
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class OobeSeldaRelFragment : OobeFragment() {
    companion object {
        /**
         * Takes no arguments, so every instance starts with no state of its own and gets its data
         * only through the view model.
         */
        fun create(): OobeSeldaRelFragment {
            return OobeSeldaRelFragment()
        }
    }

    /**
     * Assigned in onCreateView, so contentLayout and anything else that reads it is only usable
     * after that call.
     */
    lateinit var rootView: View
    @Inject
    lateinit var analyticsManager: AnalyticsManager
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private val disposables = CompositeDisposable()
    /**
     * The delegate is lazy, so the factory is only read on first access, which happens after
     * onAttach has injected it.
     */
    private val viewModel by viewModels<OOBEViewModel> { viewModelFactory }
    /**
     * Looked up on every access rather than cached, so it always refers to the current rootView.
     */
    private val contentLayout: LinearLayout get() = rootView.findViewById(R.id.ll_content)

    /**
     * Inflates its own layout in init, so the lazy child lookups below resolve against that
     * inflated tree on first use.
     */
    class SeldaRelView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
    ) : FrameLayout(context, attrs, defStyle) {

        private val iconPart1: CortexImageView by lazy { findViewById(R.id.iv_oobe_gaming_mode_part1_icon) }
        private val titleText1: TextView by lazy { findViewById(R.id.tv_oobe_gaming_mode_part1_title) }
        private val subtitleText1: TextView by lazy { findViewById(R.id.tv_oobe_gaming_mode_part1_subtitle) }
        private val switchIcon: CortexImageView by lazy { findViewById(R.id.iv_oobe_gaming_mode_switch) }
        private val switchTextView: TextView by lazy { findViewById(R.id.tv_oobe_gaming_mode_switch) }
        private val arrowRight: CortexImageView by lazy { findViewById(R.id.iv_oobe_gaming_mode_arrow_right) }
        private val tvDescriptionPart1: TextView by lazy { findViewById(R.id.tv_oobe_gaming_mode_description) }
        private val titleText2: TextView by lazy { findViewById(R.id.tv_oobe_gaming_mode_part2_title) }
        private val subtitleText2: TextView by lazy { findViewById(R.id.tv_oobe_gaming_mode_part2_subtitle) }
        private val switchesPart1: LinearLayout by lazy { findViewById(R.id.ll_oobe_gaming_mode_switches_part1) }
        private val blurEffectView: BlurEffectView by lazy { findViewById(R.id.blur_view_gaming_mode) }

        // The no-argument Handler binds to the looper of the thread that constructs the view,
        // which is where the delayed palette task later runs.
        private val handler = Handler()

        init {
            inflate(context, R.layout.view_oobe_gaming_mode_page, this)
        }

        // Fills every section from the narrative. Each optional image is shown only when its URL
        // is present and hidden otherwise, and each title uses a gradient only when a colour list
        // is present.
        fun bind(narrative: SeldaRelNarrative) {
            narrative.iconPart1Url?.let {
                iconPart1.loadImage(it, R.color.transparent, R.color.transparent)
                iconPart1.show()
            } ?: let { iconPart1.hide() }

            // The same 144 dp value, converted to pixels, is passed to both gradient titles.
            val size = resources.dpToPx(144)
            narrative.titleColorsPart1?.let {
                // The colour list is converted to an IntArray and spread into the vararg colors
                // parameter.
                titleText1.applyGradientText(narrative.titlePart1, size, colors = *it.toTypedArray().toIntArray())
            } ?: let { titleText1.applyText(narrative.titlePart1) }

            subtitleText1.applyText(narrative.subtitlePart1)
            // Called after the title text is set, so the spacing is worked out from the title's
            // final content.
            subtitleText1.applyTopSpacingMultiLines(titleText1)

            narrative.switchIconUrl?.let {
                switchIcon.loadImage(it, R.color.transparent, R.color.transparent)
                switchIcon.show()
            } ?: let { switchIcon.hide() }

            // When textSeldaRel is null, the switch label keeps whatever text the layout gives it.
            narrative.textSeldaRel?.let { switchTextView.setText(it) }

            narrative.arrowRightUrl?.let {
                arrowRight.loadImage(it, R.color.transparent, R.color.transparent)
                arrowRight.show()
            } ?: let { arrowRight.hide() }

            tvDescriptionPart1.applyText(narrative.descriptionPart1)

            narrative.titleColorsPart2?.let {
                titleText2.applyGradientText(narrative.titlePart2, size, colors = *it.toTypedArray().toIntArray())
            } ?: let { titleText2.applyText(narrative.titlePart2) }
            subtitleText2.applyText(narrative.subtitlePart2)
            subtitleText2.applyTopSpacingMultiLines(titleText2)

            // switchesPart1 is not cleared here, so each call to bind appends its rows after any
            // that are already present.
            narrative.switchesPart1.forEach { item ->
                val listItemView = ListItemView(context, isAlignTitle = true).apply {
                    // Uses a square icon, with both sides taken from the same small-size
                    // dimension.
                    iconSizePx = Size(
                        resources.getDimensionPx(R.dimen.oobe_list_item_icon_small_size).toInt(),
                        resources.getDimensionPx(R.dimen.oobe_list_item_icon_small_size).toInt()
                    )
                    setDark(true)
                    bodyTextColor = R.color.oobe_list_item_text_gray

                    bind(item)
                }
                switchesPart1.addView(listItemView)
                // Applied after addView, so the margins are set on the layout params the container
                // has already assigned to the row.
                setMargins(
                    listItemView,
                    start = resources.getDimensionPx(R.dimen.oobe_p2p_point_start_margin),
                    end = resources.getDimensionPx(R.dimen.oobe_p2p_point_end_margin),
                    bottom = resources.getDimensionPx(R.dimen.oobe_gaming_mode_switches_bottom_margin)
                )
            }

            // The blur stays hidden until the delayed task runs. If there are too few colours, it
            // stays hidden for good.
            blurEffectView.makeInvisible()
            // The task runs 500 ms later on the handler's looper and only holds the blur view
            // weakly.
            handler.postDelayed(PaletteRunnable(narrative, blurEffectView), 500)
        }

        private class PaletteRunnable(
            private val narrative: SeldaRelNarrative,
            blurEffectView: BlurEffectView
        ) : Runnable {
            /**
             * A weak reference, so a task still pending does not keep a detached view alive.
             */
            private val blurView = WeakReference<BlurEffectView>(blurEffectView)

            override fun run() {
                // Exits quietly if the view has already been garbage-collected.
                val view = blurView.get() ?: return
                val backgroundColorsHex = narrative.backgroundColorsHex
                // Needs at least three colours for the palette
                if (backgroundColorsHex != null && backgroundColorsHex.size >= 3) {
                    view.show()
                    // Maps each blur position to its fixed preset. The when covers Top, Left and
                    // Right, and the shared companion instances are returned each time.
                    view.applyDesigns { blurPos ->
                        when (blurPos) {
                            BlurEffectView.BlurPosition.Top -> BlurPreset.getTopPreset()
                            BlurEffectView.BlurPosition.Left -> BlurPreset.getLeftPreset()
                            BlurEffectView.BlurPosition.Right -> BlurPreset.getRightPreset()
                        }
                    }
                    // The palette is built from entries 0, 2 and 1 in that order, and any entries
                    // past the third are ignored. For example, colours [a, b, c, d] give
                    // BlurColorPalette(a, c, b).
                    view.setColorPalette(BlurColorPalette(
                        backgroundColorsHex[0],
                        backgroundColorsHex[2],
                        backgroundColorsHex[1]
                    ))
                }
            }
        }
    }

    /**
     * Holds one fixed blur design and exposes it through the BlurDesign interface by renaming its
     * fields in the getters below.
     */
    class BlurPreset(
        override val centerPosRelativeToView: PointF,
        override val sizeDp: SizeF,
        @DrawableRes override val drawableRes: Int,
        override val durationMs: Long,
        private val startOffset: Int,
        private val endOffset: Int,
        private val amplitude: Int,
        override val motionDirection: Path.Direction,
        private val layer: Int = -1
    ) : BlurEffectView.BlurDesign {

        companion object {
            /**
             * The three presets differ in position, size, drawable, duration, offsets, amplitude
             * and direction. None of them sets layer, so all three report the default of -1.
             */
            private val TOP = BlurPreset(
                centerPosRelativeToView = PointF(0.6f, -0.2f),
                sizeDp = SizeF(800f, 800f),
                drawableRes = R.drawable.circular_gradient_top_blur,
                durationMs = 3_000,
                startOffset = -100,
                endOffset = 30,
                amplitude = 10,
                motionDirection = Path.Direction.CW
            )

            private val RIGHT = BlurPreset(
                centerPosRelativeToView = PointF(1.0f, 0.3f),
                sizeDp = SizeF(600f, 600f),
                drawableRes = R.drawable.circular_gradient_right_blur,
                durationMs = 5_000,
                startOffset = 0,
                endOffset = 180,
                amplitude = 30,
                motionDirection = Path.Direction.CCW
            )

            private val LEFT = BlurPreset(
                centerPosRelativeToView = PointF(0.0f, 0.5f),
                sizeDp = SizeF(640f, 640f),
                drawableRes = R.drawable.circular_transparent,
                durationMs = 4_000,
                startOffset = 0,
                endOffset = -20,
                amplitude = 60,
                motionDirection = Path.Direction.CW
            )

            fun getTopPreset() = TOP
            fun getRightPreset() = RIGHT
            fun getLeftPreset() = LEFT
        }

        override val relativePosition: PointF
            get() = centerPosRelativeToView
        /**
         * offsetX returns startOffset and offsetY returns endOffset. For TOP, that gives offsetX
         * -100 and offsetY 30.
         */
        override val offsetX: Int
            get() = startOffset
        override val offsetY: Int
            get() = endOffset
        override val backgroundId: Int
            get() = drawableRes
        /**
         * circleRadius returns the amplitude, for example 60 for LEFT.
         */
        override val circleRadius: Int
            get() = amplitude
        override val pathDirection: Path.Direction
            get() = motionDirection
        override val size: SizeF
            get() = sizeDp
        override val repeatCount: Int
            get() = layer
    }

    override fun onAttach(context: Context) {
        // Injection happens before super.onAttach, so the injected fields are set before any later
        // lifecycle step reads them.
        AppComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_oobe_gaming_mode, container, false)
            .also { this.rootView = it }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs on every view destruction, so the GAMING completion is recorded whether or not a
        // narrative was ever shown.
        viewModel.markCompleted(OOBECompletion.GAMING)
        // Clears the disposables when the view goes away.
        disposables.dispose()
    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume, so returning to the screen reloads the narrative. Results reach
        // the page through the observer registered in onViewCreated.
        viewModel.loadSeldaRel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        analyticsManager.trackScreen(this, AnalyticsScreen.SCREEN_OOBE_GAMING_MODE)

        // Switched on before any data arrives. Turning it off is left to the base class's handling
        // of the resource states.
        setLoading(true)

        (activity as? OOBEActivity)?.let { it.setHeaderColor(getColorCompat(it, R.color.black)) }
        // Scoped to viewLifecycleOwner, so updates stop when the view is destroyed and a recreated
        // view registers a fresh observer.
        viewModel.getSeldaRelLiveData().observe(viewLifecycleOwner) { onResourceChanged(it) }
    }

    private fun showNarrative(narrative: SeldaRelNarrative) {
        // Calls next() first, then replaces the content, so only one narrative view is ever in
        // contentLayout.
        next()
        contentLayout.removeAllViews()
        addNarrativeView(narrative)
    }

    private fun onResourceChanged(resource: Resource<SeldaRelNarrative>) {
        // Status codes: 0 = loading, 1 = success, 2 = error
        when (resource.status) {
            0 -> previous()
            // Success is expected to carry data. A null payload in that state throws from the !!
            // operator.
            1 -> showNarrative(resource.data!!)
            // Any other status value matches none of the branches and is ignored.
            2 -> showErrorDialog(resource.message, resource.errorActions)
        }
    }

    fun addNarrativeView(seldaRelNarrative: SeldaRelNarrative) {
        // Does nothing if the fragment is not hosted by an OOBEActivity, for example when it is
        // detached and activity is null.
        val activity = this.activity as? OOBEActivity ?: return

        SeldaRelView(activity).also {
            // Attached to the container first, then bound, so the rows and the delayed blur task
            // are created on a view that is already in the hierarchy.
            contentLayout.addView(it)
            it.bind(seldaRelNarrative)
        }
    }

}
