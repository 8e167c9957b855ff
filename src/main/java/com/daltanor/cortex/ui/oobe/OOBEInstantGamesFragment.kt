/*
 * Shows the instant-games onboarding page on a black background. On every resume it asks the
 * shared view model for the narrative content, and the answer arrives through LiveData. A loading,
 * success or error status switches the base fragment's display state. On success the content
 * container is emptied, and one InstantGamesPageView is inflated into it and filled section by
 * section; each section or image is hidden when its data is null. Navigation events from the same
 * view model close the host activity with result code 133 and a numeric navigation extra, and
 * tearing down the view reports the InstantGame completion step.
 */
package com.daltanor.cortex.ui.oobe

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import com.daltanor.cortex.R
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.models.OOBECompletion
import com.daltanor.cortex.models.cms.InstantGamesNarrative
import com.daltanor.cortex.utils.SpanMeta
import com.daltanor.cortex.utils.UIUtils
import com.daltanor.cortex.utils.fromHtmlToPlain
import com.daltanor.cortex.utils.getColorCompat
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.setHtml
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.widget.CortexImageView
import io.reactivex.disposables.CompositeDisposable
import java.text.NumberFormat
import javax.inject.Inject

class OOBEInstantGamesFragment : OOBEFragment() {
    /**
     * Both injected fields are filled in onAttach, and viewModel depends on viewModelFactory, so
     * neither may be read before the fragment is attached.
     */
    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private lateinit var rootView: View

    /**
     * Created lazily on first access with the injected factory and scoped to this fragment.
     */
    private val viewModel: OOBEViewModel by viewModels { viewModelFactory }

    /**
     * Looked up again on every access through the lateinit rootView, so it can only be used after
     * onCreateView has run.
     */
    private val contentLayout: LinearLayout get() = rootView.findViewById(R.id.ll_content)

    private val disposable = CompositeDisposable()

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the lateinit fields are set before any later
        // lifecycle callback reads them.
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_oobe_instant_games, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs whenever the view is torn down, not only when the user leaves the onboarding flow,
        // so this completion can be reported more than once.
        viewModel.onCompleted(OOBECompletion.InstantGame)
        // A disposed CompositeDisposable stays disposed, so anything added to it afterwards is
        // disposed at once.
        disposable.dispose()
    }

    override fun onResume() {
        super.onResume()
        // Querying here rather than in onViewCreated fetches the narrative again each time the
        // page returns to the foreground, and each success rebuilds the page.
        viewModel.queryInstantGamesNarrative()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analyticsManager.screen(this, "oobe_instant_games")
        setDarkLoadingStyle(true)
        (activity as? OOBEActivity)?.let { it.setBackgroundColorInt(it.getColorCompat(R.color.black)) }

        viewModel.apply {
            instantGamesNarrative.observe(viewLifecycleOwner) { res ->
                // 0: loading, 1: success, 2: error
                when (res.status) {
                    0 -> showLoading()
                    // Data is asserted non-null for a success, so a success without data throws a
                    // NullPointerException; status values other than 0, 1 and 2 are ignored.
                    1 -> onSuccess(res.data!!)
                    2 -> showError(res.message, res.errorActions)
                }
            }

            // SignIn becomes navigation extra 1 and InstantGames becomes 2; any other navigation
            // type leaves the activity open.
            navigation.observe(viewLifecycleOwner) { navigation ->
                when (navigation) {
                    is OOBENavigation.SignIn ->
                        finishActivityWithAction(1)
                    is OOBENavigation.InstantGames ->
                        finishActivityWithAction(2)
                }
            }
        }
    }

    private fun onSuccess(data: InstantGamesNarrative) {
        showDefault()
        // Clearing first stops repeated successes, one per resume, from stacking several pages in
        // the container.
        contentLayout.removeAllViews()
        bind(data)
    }

    private fun finishActivityWithAction(action: Int) {
        val returnIntent = Intent()
        returnIntent.putExtra(
            OOBEActivity.EXTRA_NAVIGATION,
            action
        )
        // With no attached activity, both setResult and finish are skipped.
        activity?.setResult(
            133,
            returnIntent
        )
        activity?.finish()
    }

    /**
     * The page is built only when the host is an OOBEActivity; under any other host nothing is
     * added. The view goes into the container before it is bound.
     */
    fun bind(data: InstantGamesNarrative) {
        (activity as? OOBEActivity)?.let { activity ->
            val view = InstantGamesPageView(
                context = activity
            ).also {
                contentLayout.addView(it)
            }
            view.bind(data)
        }
    }

    companion object {
        /**
         * Returns a new instance with no arguments bundle; all content comes from the view model.
         */
        @JvmStatic
        fun create(): OOBEInstantGamesFragment =
            OOBEInstantGamesFragment()
    }

    /**
     * An inner class, so its click handler and its font lookup can reach the fragment's viewModel,
     * analyticsManager and requireContext.
     */
    inner class InstantGamesPageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : FrameLayout(context, attrs, defStyleAttr) {

        /**
         * The lookups are lazy because they must wait until init has inflated the layout into this
         * frame; bind is the first place they are read.
         */
        private val iconPart1: CortexImageView by lazy { findViewById(R.id.iv_icon) }
        private val ivBackground: CortexImageView by lazy { findViewById(R.id.iv_background) }
        private val ivTitleImage: CortexImageView by lazy { findViewById(R.id.iv_title_image) }

        private val ivRewarded: CortexImageView by lazy { findViewById(R.id.iv_section1) }
        private val ivWinSilver: CortexImageView by lazy { findViewById(R.id.iv_section2) }
        private val ivEnterTournaments: CortexImageView by lazy { findViewById(R.id.iv_section3) }
        private val ivSnekiSnek: CortexImageView by lazy { findViewById(R.id.iv_section4) }
        private val ivPlay: CortexImageView by lazy { findViewById(R.id.iv_section5) }

        private val tvTitle1: TextView by lazy { findViewById(R.id.tv_title_upper) }

        private val tvRewardedSubtitle: TextView by lazy { findViewById(R.id.tv_subtitle1) }

        private val tvWinSilverTitle: TextView by lazy { findViewById(R.id.tv_title_bottom) }
        private val tvWinSilverSubtitle: TextView by lazy { findViewById(R.id.tv_subtitle2) }

        private val tvEnterTournaments: TextView by lazy { findViewById(R.id.tv_title3) }
        private val tvEnterTournamentsSubtitle: TextView by lazy { findViewById(R.id.tv_subtitle3) }

        private val tvSnekiSnekTitle: TextView by lazy { findViewById(R.id.tv_title4) }
        private val tvSnekiSnekSubtitle: TextView by lazy { findViewById(R.id.tv_subtitle4) }
        private val tvSnekiSnekContent: TextView by lazy { findViewById(R.id.tv_content4) }

        private val clRewardSection: ConstraintLayout by lazy { findViewById(R.id.cl_reward_section) }
        private val clWinSilverSection: ConstraintLayout by lazy { findViewById(R.id.cl_win_silver_section) }
        private val clTournamentSection: ConstraintLayout by lazy { findViewById(R.id.cl_tournament_section) }
        private val clSnekiSnekSection: ConstraintLayout by lazy { findViewById(R.id.cl_sneki_snek_section) }

        init {
            // Passing this as the root attaches the layout's views as children of this
            // FrameLayout.
            inflate(context, R.layout.view_oobe_instant_game_page, this)
        }

        fun bind(data: InstantGamesNarrative) {
            // Each optional image follows one pattern: a URL is loaded with transparent color
            // resources and the view is shown, while a null URL hides the view.
            data.backgroundImageUrl?.let {
                ivBackground.loadImage(it, R.color.transparent, R.color.transparent)
                visible(ivBackground)
            } ?: gone(ivBackground)

            data.iconPart1Url?.let {
                iconPart1.loadImage(it, R.color.transparent, R.color.transparent)
                visible(iconPart1)
            } ?: gone(iconPart1)

            tvTitle1.setHtml(data.titlePart1)

            data.titleImageUrl?.let {
                ivTitleImage.loadImage(it, R.color.transparent, R.color.transparent)
                visible(ivTitleImage)
            } ?: gone(ivTitleImage)

            // A null section hides its whole container; a present one is shown, and its image and
            // subtitle are filled.
            data.rewardSection?.let { rewardSection ->
                visible(clRewardSection)
                rewardSection.backgroundUrl?.let {
                    ivRewarded.loadImage(it, R.color.transparent, R.color.transparent)
                    visible(ivRewarded)
                } ?: gone(ivRewarded)
                tvRewardedSubtitle.setHtml(rewardSection.subtitlePlainText)
            } ?: gone(clRewardSection)

            // requireContext here resolves to the fragment and throws if it is detached; the font
            // is loaded once and shared by the three highlighted titles.
            val font = ResourcesCompat.getFont(requireContext(), R.font.roboto_light)

            data.winSilverSection?.let { winSilvers ->
                visible(clWinSilverSection)
                // Only the first highlight is used. With a null or empty highlight list the raw
                // title goes through setHtml, and with no titleHighlighted the title view keeps
                // whatever text it already had.
                winSilvers.titleHighlighted?.let { titleHighlighted ->
                    titleHighlighted.highlights?.firstOrNull()?.let { highlighted ->
                        tvWinSilverTitle.text = UIUtils.makeClickableCharSequence(
                            highlighted.text.fromHtmlToPlain().length
                                .let {
                                    // The number substituted into the title is the character count
                                    // of the highlight, formatted for the default locale: a
                                    // highlight of "SILVER" (6 chars) in a plain title "Win %s"
                                    // gives "Win 6". The length and span text here use the
                                    // highlight with HTML stripped, as in the other two sections.
                                    String.format(
                                        titleHighlighted.text.fromHtmlToPlain(),
                                        NumberFormat.getInstance().format(it)
                                    )
                                },
                            SpanMeta(
                                highlighted.text.fromHtmlToPlain(),
                                highlighted.colorInt,
                                font,
                                false
                            )
                        )
                    } ?: tvWinSilverTitle.setHtml(titleHighlighted.text)
                }
                winSilvers.backgroundUrl?.let {
                    ivWinSilver.loadImage(it, R.color.transparent, R.color.transparent)
                    visible(ivWinSilver)
                } ?: gone(ivWinSilver)
                tvWinSilverSubtitle.setHtml(winSilvers.subtitlePlainText)
            } ?: gone(clWinSilverSection)

            data.enterTournamentSection?.let { tournaments ->
                visible(clTournamentSection)
                // String.format treats the stripped title as the pattern, so a title without a
                // placeholder drops the number, and the title's percent signs must form valid
                // format specifiers or the call throws.
                tournaments.titleHighlighted?.let { titleHighlighted ->
                    titleHighlighted.highlights?.firstOrNull()?.let { highlighted ->
                        tvEnterTournaments.text = UIUtils.makeClickableCharSequence(
                            String.format(
                                titleHighlighted.text.fromHtmlToPlain(),
                                NumberFormat.getInstance().format(highlighted.text.fromHtmlToPlain().length)
                            ),
                            SpanMeta(
                                highlighted.text.fromHtmlToPlain(),
                                highlighted.colorInt,
                                font,
                                false
                            )
                        )
                    } ?: tvEnterTournaments.setHtml(titleHighlighted.text)
                }
                tournaments.backgroundUrl?.let {
                    ivEnterTournaments.loadImage(it, R.color.transparent, R.color.transparent)
                    visible(ivEnterTournaments)
                } ?: gone(ivEnterTournaments)
                tvEnterTournamentsSubtitle.setHtml(tournaments.subtitlePlainText)
            } ?: gone(clTournamentSection)

            // Same title, image and subtitle handling as the tournament section, plus a body text.
            data.snekiSnekSection?.let { snekiSneks ->
                visible(clSnekiSnekSection)
                snekiSneks.titleHighlighted?.let { titleHighlighted ->
                    titleHighlighted.highlights?.firstOrNull()?.let { highlighted ->
                        tvSnekiSnekTitle.text = UIUtils.makeClickableCharSequence(
                            String.format(
                                titleHighlighted.text.fromHtmlToPlain(),
                                NumberFormat.getInstance().format(highlighted.text.fromHtmlToPlain().length)
                            ),
                            SpanMeta(
                                highlighted.text.fromHtmlToPlain(),
                                highlighted.colorInt,
                                font,
                                false
                            )
                        )
                    } ?: tvSnekiSnekTitle.setHtml(titleHighlighted.text)
                }
                snekiSneks.backgroundUrl?.let {
                    ivSnekiSnek.loadImage(it, R.color.transparent, R.color.transparent)
                    visible(ivSnekiSnek)
                } ?: gone(ivSnekiSnek)
                tvSnekiSnekSubtitle.setHtml(snekiSneks.subtitlePlainText)
                // This is the only section with a body text, and it is set whenever the section is
                // present.
                tvSnekiSnekContent.setHtml(snekiSneks.bodyPlainText)
            } ?: gone(clSnekiSnekSection)

            // This section has no container: a present section shows ivPlay, but a null background
            // URL hides it again, so the image appears only when both the section and its URL
            // exist.
            data.playSection?.let { playSection ->
                visible(ivPlay)
                playSection.backgroundUrl?.let {
                    ivPlay.loadImage(it, R.color.transparent, R.color.transparent)
                    visible(ivPlay)
                } ?: gone(ivPlay)
                // A tap notifies the view model first and then logs the analytics event; the
                // listener is attached even when the image has just been hidden for lack of a URL.
                ivPlay.setOnClickListener {
                    viewModel.onGoamaBannerClicked()

                    analyticsManager.eventActionOOBEGoamaPlayTap()
                }
            } ?: gone(ivPlay)
        }
    }
}
