/*
 * Shows an onboarding page whose content comes from a narrative loaded through the view model. The
 * fragment inflates a container, asks for the narrative on every resume, and observes its loading,
 * success and error states. On success it clears the container and adds one SeldaRelPageView. That
 * view fills icons, gradient or plain HTML titles and a list of switch rows, then reveals an
 * animated blur background after a half-second delay, using the three designs in
 * OOBESeldaRelBlurDesign. Destroying the view reports the GAMING completion and disposes the
 * disposable.
 */
package com.daltanor.cortex.ui.oobe

import android.animation.ValueAnimator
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

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import com.daltanor.cortex.R
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.extensions.dpToPx
import com.daltanor.cortex.extensions.resToPx
import com.daltanor.cortex.models.OOBECompletion
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.cms.SeldaRelNarrative
import com.daltanor.cortex.models.ui.BlurColorPalette
import com.daltanor.cortex.utils.getColorCompat
import com.daltanor.cortex.utils.setHtml
import com.daltanor.cortex.utils.setHtmlWithGradientColor
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.utils.invisible
import com.daltanor.cortex.utils.positionRobotoMagazineTextBelow
import com.daltanor.cortex.utils.setMarginPx
import com.daltanor.cortex.widget.BlurEffectView
import com.daltanor.cortex.widget.CortexImageView

import io.reactivex.disposables.CompositeDisposable

import java.lang.ref.WeakReference

import javax.inject.Inject

class OOBESeldaRelFragment : OOBEFragment() {
    /* -----------------------------------------------------------------------------
     Properties
    ----------------------------------------------------------------------------- */

    @Inject lateinit var viewModelFactory: ViewModelFactory
    @Inject lateinit var analyticsManager: AnalyticsManager

    /**
     * Created lazily through the injected factory, so nothing may touch viewModel before onAttach
     * has run injection.
     */
    private val viewModel by viewModels<OOBEViewModel> { viewModelFactory }

    lateinit var rootView: View
    /**
     * Looked up again on every access and only valid once onCreateView has assigned rootView;
     * reading it earlier throws because rootView is lateinit.
     */
    private val contentLayout: LinearLayout
        get() = rootView.findViewById<LinearLayout>(R.id.ll_content)

    private val disposable = CompositeDisposable()

    /* -----------------------------------------------------------------------------
     Lifecycle methods
    ----------------------------------------------------------------------------- */

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the injected fields are set before the base
        // fragment does any work.
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_oobe_gaming_mode, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs on every view teardown, so returning to this page and leaving again reports GAMING
        // completion again.
        viewModel.onCompleted(OOBECompletion.GAMING)
        disposable.dispose()
    }

    override fun onResume() {
        super.onResume()
        // The query is repeated on each resume, so each return to the page triggers a fresh load
        // and a new success rebuild.
        viewModel.querySeldaRelNarrative()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        analyticsManager.screen(this, "oobe_gaming_mode")

        // With a safe call, Kotlin evaluates the arguments only when the receiver is non-null, so
        // the hard cast inside getColorCompat is reached only when the host really is an
        // OOBEActivity.
        setDarkLoadingStyle(true)
        (activity as? OOBEActivity)?.setBackgroundColorInt(getColorCompat(activity as OOBEActivity, R.color.black))

        // Observing with viewLifecycleOwner stops delivery when the view is destroyed, so no
        // callback can reach a stale rootView.
        viewModel.seldaRelNarrative.observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Resource.Status.LOADING -> showLoading()
                // SUCCESS is expected to carry non-null data; a null payload throws here.
                Resource.Status.SUCCESS -> onSuccess(it.data!!)
                Resource.Status.ERROR -> showError(it.message, it.errorActions)
            }
        })
    }

    /* -----------------------------------------------------------------------------
     Binding methods
    ----------------------------------------------------------------------------- */

    private fun onSuccess(seldaRelNarrative: SeldaRelNarrative) {
        showDefault()

        // Clearing first keeps repeated successes, one per resume, from stacking several pages in
        // the container.
        contentLayout.removeAllViews()
        bind(seldaRelNarrative)
    }

    fun bind(seldaRelNarrative: SeldaRelNarrative) {
        // Binding silently does nothing when the host is not an OOBEActivity, leaving the
        // container empty.
        val activity = activity as? OOBEActivity
        activity ?: return

        val view = SeldaRelPageView(activity)
        contentLayout.addView(view)
        view.bind(seldaRelNarrative)
    }

    @Suppress("TooManyFunctions")
    class SeldaRelPageView @JvmOverloads constructor(
        context: Context,
        attr: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : FrameLayout(context, attr, defStyleAttr) {

        /**
         * Each lazy lookup resolves on first use, which is always after init has inflated the page
         * layout into this frame.
         */
        private val iconPart1: CortexImageView by lazy {
            findViewById<CortexImageView>(R.id.iv_oobe_gaming_mode_part1_icon)
        }
        private val titleText1: TextView by lazy {
            findViewById<TextView>(R.id.tv_oobe_gaming_mode_part1_title)
        }
        private val subtitleText1: TextView by lazy {
            findViewById<TextView>(R.id.tv_oobe_gaming_mode_part1_subtitle)
        }
        private val switchIcon: CortexImageView by lazy {
            findViewById<CortexImageView>(R.id.iv_oobe_gaming_mode_switch)
        }
        private val switchTextView: TextView by lazy {
            findViewById<TextView>(R.id.tv_oobe_gaming_mode_switch)
        }
        private val arrowRight: CortexImageView by lazy {
            findViewById<CortexImageView>(R.id.iv_oobe_gaming_mode_arrow_right)
        }
        private val tvDescriptionPart1: TextView by lazy {
            findViewById<TextView>(R.id.tv_oobe_gaming_mode_description)
        }
        private val titleText2: TextView by lazy {
            findViewById<TextView>(R.id.tv_oobe_gaming_mode_part2_title)
        }
        private val subtitleText2: TextView by lazy {
            findViewById<TextView>(R.id.tv_oobe_gaming_mode_part2_subtitle)
        }
        private val switchesPart1: LinearLayout by lazy {
            findViewById<LinearLayout>(R.id.ll_oobe_gaming_mode_switches_part1)
        }
        private val blurEffectView: BlurEffectView by lazy {
            findViewById<BlurEffectView>(R.id.blur_view_gaming_mode)
        }
        /**
         * A Handler built with no arguments uses the looper of the constructing thread, so the
         * delayed blur runs on that thread.
         */
        private val viewHandler = Handler()

        /* -----------------------------------------------------------------------------
         Lifecycle methods
        ----------------------------------------------------------------------------- */

        init {
            // Passing this as the root attaches the inflated children directly to the frame, which
            // is what the lazy findViewById lookups search.
            View.inflate(context, R.layout.view_oobe_gaming_mode_page, this)
        }

        /* -----------------------------------------------------------------------------
         Public methods
        ----------------------------------------------------------------------------- */

        fun bind(seldaRelNarrative: SeldaRelNarrative) {
            // A present URL loads the image with transparent placeholder and error colors and
            // shows it; a null URL sets the view gone, so it takes no layout space.
            seldaRelNarrative.iconPart1Url
                ?.let {
                    iconPart1.loadImage(it, R.color.transparent, R.color.transparent)
                    iconPart1.visible()
                }
                ?: iconPart1.gone()

            // 48 + 96 = 144 dp, converted to pixels, is passed to both gradient titles together
            // with 0.
            val insetSide = resources.dpToPx(48 + 96)
            // A gradient is drawn only when a color list exists, and its entries are spread into
            // the vararg; otherwise the title is plain HTML.
            seldaRelNarrative.titleColorsPart1?.let {
                titleText1.setHtmlWithGradientColor(
                    seldaRelNarrative.titlePart1,
                    insetSide,
                    0,
                    *it.toIntArray()
                )
            } ?: titleText1.setHtml(seldaRelNarrative.titlePart1)

            subtitleText1.setHtml(seldaRelNarrative.subtitlePart1)
            // Called only after both title and subtitle hold their final text.
            positionRobotoMagazineTextBelow(subtitleText1, titleText1)

            seldaRelNarrative.switchIconUrl
                ?.let {
                    switchIcon.loadImage(it, R.color.transparent, R.color.transparent)
                    switchIcon.visible()
                }
                ?: switchIcon.gone()

            // The switch text is replaced only when the narrative supplies one; otherwise the
            // layout's own text remains.
            seldaRelNarrative.textSeldaRel?.let { switchTextView.text = it }

            seldaRelNarrative.arrowRightUrl
                ?.let {
                    arrowRight.loadImage(it, R.color.transparent, R.color.transparent)
                    arrowRight.visible()
                }
                ?: arrowRight.gone()

            tvDescriptionPart1.setHtml(seldaRelNarrative.descriptionPart1)

            seldaRelNarrative.titleColorsPart2?.let {
                titleText2.setHtmlWithGradientColor(
                    seldaRelNarrative.titlePart2,
                    insetSide,
                    0,
                    *it.toIntArray()
                )
            } ?: titleText2.setHtml(seldaRelNarrative.titlePart2)

            subtitleText2.setHtml(seldaRelNarrative.subtitlePart2)
            positionRobotoMagazineTextBelow(subtitleText2, titleText2)

            // Rows are appended without clearing, which is sound because each success creates a
            // fresh page view.
            seldaRelNarrative.switchesPart1.forEach { item ->
                OOBEListItemView(context, true)
                    .also {
                        // The small icon dimension is used for both width and height, giving a
                        // square icon.
                        val iconSize = it
                            .resources
                            .resToPx(R.dimen.oobe_list_item_icon_small_size)
                            .toInt()

                        it.apply {
                            iconSizePx = Size(iconSize, iconSize)
                            isDark = true
                            bodyTextColor = R.color.oobe_list_item_text_gray
                            bind(item)
                        }

                        // Margins are set after addView, once switchesPart1 has given the row its
                        // default LinearLayout params.
                        switchesPart1.addView(it)

                        it.setMarginPx(
                            start = resources.resToPx(R.dimen.oobe_p2p_point_start_margin),
                            end = resources.resToPx(R.dimen.oobe_p2p_point_end_margin),
                            bottom = resources.resToPx(R.dimen.oobe_gaming_mode_switches_bottom_margin))
                    }
            }

            // Bind blur
            blurEffectView.invisible()

            // The blur stays invisible for 500 ms before the runnable decides whether to show it;
            // the post is not removed on detach, so the runnable holds the view only weakly.
            viewHandler.postDelayed(BlurEffectRunnable(seldaRelNarrative, blurEffectView), 500L)
        }

        // Holds the blur view weakly so a pending post does not keep the view alive
        private class BlurEffectRunnable(
            private val seldaRelNarrative: SeldaRelNarrative,
            blurEffectView: BlurEffectView
        ) : Runnable {
            private val blurEffectViewWeakRef = WeakReference(blurEffectView)

            override fun run() {
                // If the view has already been collected, the run ends here and nothing is drawn.
                val bindedBlurView = blurEffectViewWeakRef.get() ?: return

                // At least three hex colors are required; a null or shorter list leaves the blur
                // invisible. For a list [a, b, c] the palette becomes base a, from c and to b,
                // since indices 2 and 1 are swapped.
                seldaRelNarrative.backgroundColorsHex
                    ?.takeIf { it.size >= 3 }
                    ?.let { colorHexList ->
                        bindedBlurView.visible()
                        bindedBlurView.applyDesigns {
                            // Each blur position gets a fixed design: Top uses topRight, Left uses
                            // left and Right uses bottomRight.
                            when (it) {
                                BlurEffectView.BlurPosition.Top -> OOBESeldaRelBlurDesign.topRight
                                BlurEffectView.BlurPosition.Left -> OOBESeldaRelBlurDesign.left
                                BlurEffectView.BlurPosition.Right -> OOBESeldaRelBlurDesign.bottomRight
                            }
                        }
                        bindedBlurView.setColorPalette(
                            BlurColorPalette(
                                baseColor = colorHexList[0],
                                fromColor = colorHexList[2],
                                toColor = colorHexList[1]
                            )
                        )
                    }
            }
        }
    }

    /**
     * Implements BlurEffectView.BlurDesign purely as a value holder. repeatCount defaults to
     * ValueAnimator.INFINITE, so each blur motion loops for as long as its animator runs.
     */
    class OOBESeldaRelBlurDesign(
        override val centerPosRelativeToView: PointF,
        override val sizeDp: SizeF,
        override val drawableRes: Int,
        override val motionDurationMs: Long,
        override val motionDeltaCenterXDp: Int,
        override val motionDeltaCenterYDp: Int,
        override val motionRadiusDp: Int,
        override val motionDirection: Path.Direction,
        override val repeatCount: Int = ValueAnimator.INFINITE
    ) : BlurEffectView.BlurDesign {
        /**
         * The three designs are shared companion instances reused by every page view. None of them
         * sets repeatCount, so all three use the infinite default.
         */
        companion object {
            val topRight = OOBESeldaRelBlurDesign(
                PointF(0.6f, -0.2f),
                SizeF(800f, 800f),
                R.drawable.circular_gradient_top_blur,
                3000L,
                -100,
                30,
                10,
                Path.Direction.CW
            )

            val bottomRight = OOBESeldaRelBlurDesign(
                PointF(1f, 0.3f),
                SizeF(600f, 600f),
                R.drawable.circular_gradient_right_blur,
                5000L,
                0,
                180,
                30,
                Path.Direction.CCW
            )

            val left = OOBESeldaRelBlurDesign(
                PointF(0f, 0.5f),
                SizeF(640f, 640f),
                R.drawable.circular_transparent,
                4000L,
                0,
                -20,
                60,
                Path.Direction.CW
            )
        }
    }

    companion object {
        /* -----------------------------------------------------------------------------
         Public methods
        ----------------------------------------------------------------------------- */

        @JvmStatic
        fun create(): OOBESeldaRelFragment = OOBESeldaRelFragment()
    }
}
