/*
 * Shows an onboarding screen that loads one analyzer narrative through the shared view model and
 * renders it as a page of titles, points, stats and images. When the view is created, the fragment
 * tracks the screen, tints the activity header, enters the loading state and observes
 * analyzerLiveData, and each resume asks the view model to load again. A ready resource calls
 * next() and then swaps the page in the content layout for a new AnalyzerPageView bound to that
 * data. The page fills its subviews from the narrative and, half a second later, reveals a blur
 * layer coloured from the narrative's background colours.
 */
package oobe

import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.trackScreenObject
import com.daltanor.cortex.analytics.AnalyticsValues as AnalyticsScreen
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.daltanor.cortex.R
import com.daltanor.cortex.models.OOBECompletion
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.cms.AnalyzerNarrative
import com.daltanor.cortex.models.ui.BlurColorPalette
import com.daltanor.cortex.ui.oobe.OOBEActivity
import com.daltanor.cortex.ui.oobe.OOBEViewModel
import com.daltanor.cortex.widget.BlurEffectView
import com.daltanor.cortex.widget.CortexImageView
import com.daltanor.cortex.widget.ImageLoader
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.ui.extensions.dpToPx
import app.ui.extensions.getDimensionPx
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference
import javax.inject.Inject
import app.util.InlineIcon
import app.util.setMargins as applyMargins
import app.util.applyTopSpacingMultiLines
import app.util.getColorCompat
import app.util.hide
import app.util.makeInvisible
import app.util.setGradientText
import app.util.setHtmlTextOrHide as setHtmlText
import app.util.show

/**
 * Loading, error dialogs and next() come from OobeFragment; this class only routes resource states
 * to them.
 */
class OobeAnalyzerFragment : OobeFragment() {

    companion object {
        /**
         * Takes no arguments, so the content comes only from the view model and not from fragment
         * arguments.
         */
        fun newInstance(): OobeAnalyzerFragment {
            return OobeAnalyzerFragment()
        }
    }

    /**
     * Assigned in onCreateView, so reading contentLayout before the view exists throws an
     * uninitialized-property error.
     */
    lateinit var rootView: View

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * The view model is created lazily on first access, which comes after onAttach has injected
     * viewModelFactory.
     */
    private val viewModel: OOBEViewModel by viewModels { viewModelFactory }

    /**
     * Disposed in onDestroyView; in RxJava a disposed CompositeDisposable disposes anything added
     * to it afterwards at once.
     */
    private val disposables = CompositeDisposable()

    /**
     * The view is looked up again on every access rather than cached, so it always reflects the
     * current rootView.
     */
    private val contentLayout: LinearLayout
        get() = rootView.findViewById<LinearLayout>(R.id.ll_content)

    /**
     * Returns silently when the host is not an OOBEActivity, and it appends without clearing, so
     * direct callers can stack pages.
     */
    fun addNarrativePage(narrative: AnalyzerNarrative) {
        val activity = activity as? OOBEActivity ?: return

        val pageView = AnalyzerPageView(activity)
        contentLayout.addView(pageView)
        pageView.bindNarrative(narrative)
    }

    /**
     * next() runs first; clearing before adding leaves exactly one page after each ready resource.
     */
    private fun replaceNarrative(narrative: AnalyzerNarrative) {
        next()
        contentLayout.removeAllViews()

        addNarrativePage(narrative)
    }

    /**
     * Any status other than these three is ignored.
     */
    private fun handleResource(res: Resource<AnalyzerNarrative>) {
        // Status codes: 0 loading, 1 data ready, 2 error
        when (res.status) {
            0 -> {
                onLoading()
            }
            1 -> {
                // Throws if a ready resource arrives with null data.
                replaceNarrative(res.data!!)
            }
            2 -> {
                showErrorDialog(res.message, res.errorActions)
            }
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the injected fields are set before any later
        // callback uses them.
        AppComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the view; apply keeps the
        // inflated view in rootView.
        return inflater.inflate(R.layout.fragment_oobe_analyzer,
            container,
            false).apply { rootView = this }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs every time the view is torn down, not only when the screen is left through next(),
        // so the step counts as completed on any exit.
        viewModel.markCompleted(OOBECompletion.Analyzer)
        disposables.dispose()
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, so coming back to the screen reloads and, once data is ready,
        // replaces the page again.
        viewModel.loadAnalyzer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        analyticsManager.trackScreenObject(this, AnalyticsScreen.SCREEN_OOBE_ANALYZER)
        (activity as? OOBEActivity)?.let { it.setHeaderColor(getColorCompat(it, R.color.black)) }
        // The loading state is set before observing, so it shows until the first resource arrives.
        setLoading(true)
        viewModel
            .analyzerLiveData
            .observe(viewLifecycleOwner) {
                handleResource(it)
            }
    }

    /**
     * One narrative page; its lazy fields look up children that exist only after init has inflated
     * the layout into this view.
     */
    class AnalyzerPageView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
    ) : FrameLayout(context, attrs, defStyle) {
        private val titleText1: TextView by lazy {
            findViewById<TextView>(R.id.tv_oobe_analyzer_part1_title)
        }
        private val subtitleText1: TextView by lazy {
            findViewById<TextView>(R.id.tv_oobe_analyzer_part1_subtitle)
        }
        private val pointsPart1: LinearLayout by lazy {
            findViewById<LinearLayout>(R.id.ll_oobe_analyzer_part1_points)
        }

        private val titleText2: TextView by lazy {
            findViewById<TextView>(R.id.tv_oobe_analyzer_part2_title)
        }
        private val subtitleText2: TextView by lazy {
            findViewById<TextView>(R.id.tv_oobe_analyzer_part2_subtitle)
        }
        private val chartViewImage: CortexImageView by lazy {
            findViewById<CortexImageView>(R.id.iv_oobe_analyzer_chart)
        }

        private val titleText3: TextView by lazy {
            findViewById<TextView>(R.id.tv_oobe_analyzer_part3_title)
        }
        private val subtitleText3: TextView by lazy {
            findViewById<TextView>(R.id.tv_oobe_analyzer_part3_subtitle)
        }
        private val totalPlayedText: TextView by lazy {
            findViewById<TextView>(R.id.tv_oobe_analyzer_total_play)
        }
        private val avgSessionText: TextView by lazy {
            findViewById<TextView>(R.id.tv_oobe_analyzer_avg_session)
        }
        private val arrowImage: CortexImageView by lazy {
            findViewById<CortexImageView>(R.id.iv_oobe_analyzer_arrow)
        }

        private val backgroundImageView: CortexImageView by lazy {
            findViewById<CortexImageView>(R.id.iv_oobe_analyzer_background)
        }

        private val blurEffectView: BlurEffectView by lazy {
            findViewById<BlurEffectView>(R.id.blur_view)
        }

        // Posts the delayed blur palette update
        private val handler = Handler()

        init {
            // Passing this as root attaches the inflated children, which is what lets the lazy
            // findViewById calls resolve.
            View.inflate(context, R.layout.view_oobe_analyzer_page, this)
        }

        fun bindNarrative(narrative: AnalyzerNarrative) {
            // A size in pixels for 144 dp, passed only to the gradient title.
            val titleTextSize = dpToPx(resources, 144)
            // Part 1
            val colors = narrative.titleColorsPart1
            // Without title colours the title is plain HTML; otherwise the colour list is spread
            // as varargs into a gradient.
            if (colors == null) {
                titleText1.setHtmlText(narrative.titlePart1)
            } else {
                titleText1.setGradientText(
                    narrative.titlePart1,
                    titleTextSize,
                    colorArray = *colors.toTypedArray().toIntArray()
                )
            }
            subtitleText1.setHtmlText(narrative.subtitlePart1)
            // Sets the subtitle's top spacing relative to titleText1, so it follows the title's
            // content.
            subtitleText1.applyTopSpacingMultiLines(titleText1)

            // add points
            narrative.pointsPart1.forEach { item ->
                val point = NarrativePointView(context).also {
                    // Width and height use the same dimension, so point icons are square.
                    it.iconSizePx = Size(
                        getDimensionPx(it.resources, R.dimen.oobe_list_item_icon_small_size).toInt(),
                        getDimensionPx(it.resources, R.dimen.oobe_list_item_icon_small_size).toInt())
                    it.bodyTextSizePx = dpToPx(it.resources, 16)
                    // Each item in pointsPart1 becomes one NarrativePointView, added in list
                    // order; an empty list adds nothing.
                    it.bind(narrative = item)
                    it.dark = true

                    pointsPart1.addView(it)
                }
                // Margins are applied after the point has been added to pointsPart1.
                point.applyMargins(
                    left = getDimensionPx(resources, R.dimen.oobe_p2p_point_start_margin),
                    right = getDimensionPx(resources, R.dimen.oobe_p2p_point_end_margin),
                    bottom = getDimensionPx(resources, R.dimen.oobe_p2p_point_bottom_margin)
                )
            }

            // Part 2
            titleText2.setHtmlText(narrative.titlePart2)
            subtitleText2.setHtmlText(narrative.subtitlePart2)

            // Part 3
            titleText3.setHtmlText(narrative.titlePart3)
            subtitleText3.setHtmlText(narrative.subtitlePart3,
                imageGetter = InlineIcon.createImageGetter(context))
            totalPlayedText.setHtmlText(narrative.totalPlayed)
            avgSessionText.setHtmlText(narrative.avgSession)

            // Arrow image
            narrative.arrowImageUrl?.let {
                // Transparent placeholder and error images mean a failed load leaves a blank area
                // rather than a broken icon.
                arrowImage.loadImage(it,
                    defaultImageResId = R.color.transparent,
                    errorImageResId = R.color.transparent,
                    loadCallback = object : ImageLoader.ImageLoadCallback {
                        override fun onSuccess() {
                            // Auto-mirroring flips the loaded arrow in right-to-left layouts.
                            arrowImage.drawable.isAutoMirrored = true
                        }
                    })
                // Shown right away, before the load finishes; a null URL hides the view instead.
                arrowImage.show()
            } ?: arrowImage.hide()

            // Chart image
            narrative.chartViewUrl?.let {
                chartViewImage.loadImage(
                    it,
                    R.color.transparent,
                    R.color.transparent
                )
                chartViewImage.show()
            } ?: chartViewImage.hide()

            // Background image
            narrative.backgroundImageUrl?.let {
                backgroundImageView.loadImage(
                    it,
                    R.color.transparent,
                    R.color.transparent
                )
                backgroundImageView.show()
            } ?: backgroundImageView.hide()

            // Update Blur palette
            blurEffectView.makeInvisible()
            // The blur stays invisible until the runnable runs about 500 ms later; each bind posts
            // another one and none are removed.
            handler.postDelayed(BlurPaletteUpdater(narrative, blurEffectView), 500L)
        }

        /**
         * Keeps only a weak reference to the blur view, so a pending post does not hold the view
         * alive; run returns early once it is collected.
         */
        private class BlurPaletteUpdater(
            private val narrative: AnalyzerNarrative,
            blurEffectView: BlurEffectView
        ) : Runnable {
            private val blurViewRef = WeakReference(blurEffectView)

            override fun run() {
                val blurView = blurViewRef.get() ?: return

                narrative.backgroundColorsHex?.let {
                    // A null list, or one with fewer than three colours, leaves the blur
                    // invisible.
                    if (it.size >= 3) {
                        blurView.show()
                        // Maps each blur position to its matching BlurPreset.
                        blurView.setDesignSelector {
                            when (it) {
                                BlurEffectView.BlurPosition.Top -> BlurPreset.top
                                BlurEffectView.BlurPosition.Left -> BlurPreset.left
                                BlurEffectView.BlurPosition.Right -> BlurPreset.right
                            }
                        }
                        // The colours are passed in the order 0, 2, 1: a list [a, b, c] becomes
                        // BlurColorPalette(a, c, b), and any entries past the third are ignored.
                        blurView.colorPalette =
                            BlurColorPalette(it[0], it[2], it[1])
                    }

                }
            }
        }
    }
}
