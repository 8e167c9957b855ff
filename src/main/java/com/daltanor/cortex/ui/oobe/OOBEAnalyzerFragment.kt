/*
 * Runs the analyzer step of onboarding. Each resume asks the shared view model for the analyzer
 * narrative. Its status drives loading, error or success, and success rebuilds the content area
 * with a fresh AnalyzerPageView. The page view fills its inflated layout from the narrative and
 * reveals its blur overlay 500 ms later through a runnable that holds the view only weakly.
 * Tearing down the view reports the step as completed and disposes the fragment's subscriptions.
 */
package com.daltanor.cortex.ui.oobe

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
import androidx.lifecycle.Observer
import com.daltanor.cortex.R
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.extensions.dpToPx
import com.daltanor.cortex.extensions.resToPx
import com.daltanor.cortex.models.OOBECompletion
import com.daltanor.cortex.models.cms.AnalyzerNarrative
import com.daltanor.cortex.models.ui.BlurColorPalette
import app.util.InlineIcon as LocalHtmlImageTag
import com.daltanor.cortex.utils.getColorCompat
import com.daltanor.cortex.utils.positionRobotoMagazineTextBelow
import com.daltanor.cortex.utils.setHtml
import com.daltanor.cortex.utils.setHtmlWithGradientColor
import com.daltanor.cortex.utils.setMarginPx
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.invisible
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.widget.BlurEffectView
import com.daltanor.cortex.widget.CortexImageListener
import com.daltanor.cortex.widget.CortexImageView
import com.daltanor.cortex.widget.ImageLoadListener
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference
import javax.inject.Inject

class OOBEAnalyzerFragment : OOBEFragment() {

    companion object {
        @JvmStatic
        fun create(): OOBEAnalyzerFragment {
            return OOBEAnalyzerFragment()
        }
    }

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Disposed in onDestroyView; a disposed CompositeDisposable disposes at once anything added to
     * it later.
     */
    private val disposable: CompositeDisposable = CompositeDisposable()

    /**
     * Built lazily on first access, so it relies on viewModelFactory having been injected in
     * onAttach before any view callback reads it.
     */
    private val viewModel: OOBEViewModel by viewModels {
        viewModelFactory
    }

    lateinit var rootView: View
    /**
     * Valid only after onCreateView has set rootView.
     */
    private val contentLayout: LinearLayout get() = rootView.findViewById(R.id.ll_content)

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the injected fields are set before any later
        // lifecycle step uses them.
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_oobe_analyzer, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs on each view teardown, so completion of the analyzer step is reported whenever the
        // screen's view goes away.
        viewModel.onCompleted(OOBECompletion.Analyzer)
        disposable.dispose()
    }

    override fun onResume() {
        super.onResume()
        // Queries again on every resume, so coming back to the screen refetches and can deliver a
        // new success state.
        viewModel.queryAnalyzerNarrative()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        analyticsManager.screen(this, "oobe_analyzer")

        (activity as? OOBEActivity)?.apply {
            setBackgroundColorInt(getColorCompat(this, R.color.black))
        }

        setDarkLoadingStyle(true)

        // Scoped to viewLifecycleOwner, so the observer is removed with the view and a recreated
        // view does not get a duplicate.
        viewModel.analyzerNarrative.observe(viewLifecycleOwner, Observer {
            // status: 0 = loading, 1 = success, 2 = error
            when (it.status) {
                0 -> {
                    showLoading()
                }
                // On status 1 the data is asserted non-null, and a null payload throws. Statuses
                // other than 0, 1 and 2 are ignored.
                1 -> onSuccess(it.data!!)
                2 -> showError(it.message, it.errorActions)
            }
        })
    }

    private fun onSuccess(analyzerNarrative: AnalyzerNarrative) {
        showDefault()
        // Clearing first keeps exactly one page in the layout when several success states arrive,
        // for example one per resume.
        contentLayout.removeAllViews()
        bind(analyzerNarrative)
    }

    /**
     * Adds the page only when the host is an OOBEActivity, which also serves as the page's
     * context; with any other host nothing is shown.
     */
    fun bind(analyzerNarrative: AnalyzerNarrative) {
        (activity as? OOBEActivity)?.apply {
            val analyzerPageView = AnalyzerPageView(this)
            contentLayout.addView(analyzerPageView)
            analyzerPageView.bind(analyzerNarrative)
        }
    }

    /**
     * Inflates its layout into itself in init, so the lazy findViewById lookups below find their
     * children and cache them after first use.
     */
    class AnalyzerPageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

        private val titleText1 by lazy { findViewById<TextView>(R.id.tv_oobe_analyzer_part1_title) }
        private val subtitleText1 by lazy { findViewById<TextView>(R.id.tv_oobe_analyzer_part1_subtitle) }
        private val pointsPart1 by lazy { findViewById<LinearLayout>(R.id.ll_oobe_analyzer_part1_points) }

        private val titleText2 by lazy { findViewById<TextView>(R.id.tv_oobe_analyzer_part2_title) }
        private val subtitleText2 by lazy { findViewById<TextView>(R.id.tv_oobe_analyzer_part2_subtitle) }
        private val chartViewImage: CortexImageView by lazy { findViewById(R.id.iv_oobe_analyzer_chart) }

        private val titleText3 by lazy { findViewById<TextView>(R.id.tv_oobe_analyzer_part3_title) }
        private val subtitleText3 by lazy { findViewById<TextView>(R.id.tv_oobe_analyzer_part3_subtitle) }

        private val totalPlayedText by lazy{ findViewById<TextView>(R.id.tv_oobe_analyzer_total_play) }
        private val avgSessionText by lazy { findViewById<TextView>(R.id.tv_oobe_analyzer_avg_session) }

        private val arrowImage: CortexImageView by lazy { findViewById(R.id.iv_oobe_analyzer_arrow) }

        private val backgroundImageView: CortexImageView by lazy { findViewById(R.id.iv_oobe_analyzer_background) }

        private val blurEffectView by lazy { findViewById<BlurEffectView>(R.id.blur_view) }

        /**
         * Created without a Looper, so it posts to the looper of the thread that builds the view.
         */
        private val viewHandler: Handler = Handler()

        init {
            View.inflate(context, R.layout.view_oobe_analyzer_page, this)
        }

        fun bind(analyzerNarrative: AnalyzerNarrative) {
            // 144 dp converted to pixels is passed as the gradient span for the first title.
            val titlePartSize = resources.dpToPx(144)
            // The gradient is used when the colour list is present, even if empty. Only a null
            // list falls back to plain HTML, because apply returns the non-null array and skips
            // the elvis branch.
            analyzerNarrative.titleColorsPart1?.toTypedArray()?.apply {
                titleText1.setHtmlWithGradientColor(
                    analyzerNarrative.titlePart1,
                    titlePartSize,
                    0,
                    *toIntArray()
                )
            } ?: titleText1.setHtml(analyzerNarrative.titlePart1)

            subtitleText1.setHtml(analyzerNarrative.subtitlePart1)
            subtitleText1.positionRobotoMagazineTextBelow(titleText1)

            // Each point becomes its own dark list item with small square icons and 16 dp body
            // text. The container is never cleared here, because every success builds a new page.
            analyzerNarrative.pointsPart1.forEach {
                val oobeListItemView = OOBEListItemView(context)
                // Width and height come from the same dimension, so the icon is always square.
                oobeListItemView.iconSizePx = (
                    Size(
                        oobeListItemView.resources.resToPx(R.dimen.oobe_list_item_icon_small_size).toInt(),
                        oobeListItemView.resources.resToPx(R.dimen.oobe_list_item_icon_small_size).toInt()
                    )
                )
                oobeListItemView.bodyTextSizePx = oobeListItemView.resources.dpToPx(16)
                oobeListItemView.bind(it)
                oobeListItemView.isDark = true
                pointsPart1.addView(oobeListItemView)
                oobeListItemView.setMarginPx(
                    start = resources.resToPx(R.dimen.oobe_p2p_point_start_margin),
                    end = resources.resToPx(R.dimen.oobe_p2p_point_end_margin),
                    bottom = resources.resToPx(R.dimen.oobe_p2p_point_bottom_margin)
                )
            }

            titleText2.setHtml(analyzerNarrative.titlePart2)
            subtitleText2.setHtml(analyzerNarrative.subtitlePart2)

            titleText3.setHtml(analyzerNarrative.titlePart3)
            // The image getter lets inline image tags in the third subtitle render as drawables.
            subtitleText3.setHtml(analyzerNarrative.subtitlePart3, getter = LocalHtmlImageTag.createImageGetter(context))

            totalPlayedText.setHtml(analyzerNarrative.totalPlayed)
            avgSessionText.setHtml(analyzerNarrative.avgSession)

            // A null URL hides the arrow with gone, so it takes no space. Transparent colours
            // serve as placeholder and error images.
            analyzerNarrative.arrowImageUrl?.let { url ->
                arrowImage.loadImage(
                    url,
                    R.color.transparent,
                    R.color.transparent,
                    imageLoadListener = object : CortexImageListener.CortexImageListenerAdapter(), ImageLoadListener {
                        override fun onSuccess() {
                            // Set only after a successful load, because the drawable exists only
                            // then. Auto-mirroring flips the arrow in right-to-left layouts.
                            arrowImage.drawable.isAutoMirrored = true
                        }
                    }
                )
                arrowImage.visible()
            } ?: arrowImage.gone()

            analyzerNarrative.chartViewUrl?.let { url ->
                chartViewImage.loadImage(
                    url,
                    R.color.transparent,
                    R.color.transparent
                )
                chartViewImage.visible()
            } ?: chartViewImage.gone()

            analyzerNarrative.backgroundImageUrl?.let { url ->
                backgroundImageView.loadImage(
                    url,
                    R.color.transparent,
                    R.color.transparent
                )
                backgroundImageView.visible()
            } ?: backgroundImageView.gone()

            // Invisible rather than gone, so the overlay keeps its layout space until the delayed
            // runnable may reveal it.
            blurEffectView.run {
                invisible()
                viewHandler.postDelayed(BlurEffectRunnable(analyzerNarrative, this), 500)
            }
        }

        /**
         * The weak reference keeps the pending callback from holding the view alive for 500 ms. If
         * the view has been collected, run returns without doing anything. The narrative itself is
         * held strongly.
         */
        private class BlurEffectRunnable(private val analyzerNarrative: AnalyzerNarrative, blurEffectView: BlurEffectView) :
            Runnable {
            private val blurEffectViewWeakRef: WeakReference<BlurEffectView> = WeakReference(blurEffectView)
            override fun run() {
                val view = blurEffectViewWeakRef.get() ?: return
                with(analyzerNarrative) {
                    backgroundColorsHex?.let {
                        // At least three colours are needed, and with fewer the overlay stays
                        // invisible. Extra colours past the third are ignored.
                        if (it.size >= 3) {
                            view.visible()
                            view.applyDesigns {
                                // Each blur position maps to a fixed design: Top uses topRight,
                                // Left uses left and Right uses bottomRight.
                                when (it) {
                                    BlurEffectView.BlurPosition.Top -> OOBEBlurDesign.topRight
                                    BlurEffectView.BlurPosition.Left -> OOBEBlurDesign.left
                                    BlurEffectView.BlurPosition.Right -> OOBEBlurDesign.bottomRight
                                }
                            }
                            // The second and third colours are swapped: ["#A","#B","#C"] gives
                            // BlurColorPalette("#A","#C","#B").
                            view.setColorPalette(BlurColorPalette(it[0], it[2], it[1]))
                        }
                    }
                }
            }
        }
    }
}
