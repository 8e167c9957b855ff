/*
 * Shows one achievement narrative during onboarding as a page of four titled parts, each with an
 * optional image or background image. onViewCreated records the screen, sets the header colour,
 * turns loading on and subscribes to the view model's achievement LiveData, and onResume asks the
 * view model to load. Each Resource update goes to onResourceChanged: loaded data clears the
 * content layout and adds a freshly bound AchievementPageView, and a failure opens an error
 * dialog. Injection in onAttach must come before viewModel is first read, because its factory
 * lambda reads viewModelFactory.
 */
package oobe

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.daltanor.cortex.analytics.AnalyticsValues as AnalyticsScreen
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.trackScreenObject
import app.util.applyTopSpacingMultiLines
import app.util.setHtmlTextOrHide as bindText
import app.util.getColorCompat
import app.util.hide
import app.util.setGradientText
import app.util.show
import com.daltanor.cortex.R
import com.daltanor.cortex.models.OOBECompletion
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.cms.AchievementNarrative
import com.daltanor.cortex.ui.oobe.OOBEActivity
import com.daltanor.cortex.ui.oobe.OOBEViewModel
import com.daltanor.cortex.widget.CortexImageView
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class AchievementFragment2 : OobeFragment() {

    companion object {
        /**
         * Takes no arguments and sets no arguments bundle, so all content comes from the view
         * model.
         */
        fun newInstance(): AchievementFragment2 =
            AchievementFragment2()
    }

    /**
     * Assigned in onCreateView; reading it earlier, including through contentLayout, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rootView: View
    /**
     * Disposed in onDestroyView; a disposed CompositeDisposable disposes anything added later at
     * once, so it is not reusable if the view is created again.
     */
    private val disposables = CompositeDisposable()

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Created lazily on first read and scoped to this fragment.
     */
    private val viewModel: OOBEViewModel by viewModels { viewModelFactory }

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    /**
     * Looked up on every read, so it always belongs to the current rootView. onCreateView sets it.
     */
    private val contentLayout: LinearLayout
        get() = rootView.findViewById<LinearLayout>(R.id.ll_content)

    /**
     * removeAllViews comes after next() and before binding, so a repeated loaded emission replaces
     * the page instead of stacking a second one under it.
     */
    private fun showAchievement(narrative: AchievementNarrative) {
        next()

        contentLayout.removeAllViews()
        bindAchievement(narrative)
    }

    // Status codes: 0 = loading, 1 = loaded, 2 = failed
    private fun onResourceChanged(resource: Resource<AchievementNarrative>) {
        when (resource.status) {
            1 -> {
                // A loaded resource with null data throws a NullPointerException here.
                showAchievement(resource.data!!)
            }

            2 -> {
                showErrorDialog(
                    message = resource.message,
                    actions = resource.errorActions
                )
            }

            0 -> {
                // Any status other than 0, 1 or 2 matches no branch and is ignored.
                previous()
            }
        }
    }

    fun bindAchievement(achievementNarrative: AchievementNarrative) {
        // When the host is not an OOBEActivity or the fragment is detached, nothing is added;
        // because showAchievement already cleared the layout, the content stays empty.
        val activity = activity as? OOBEActivity ?: return
        val achievementPageView = AchievementPageView(activity)

        contentLayout.addView(achievementPageView)
        // The page is attached first and then bound; its views are looked up inside the page
        // itself, so the order does not affect binding.
        achievementPageView.bindNarrative(achievementNarrative)
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so viewModelFactory and analyticsManager are set
        // before any later callback can read them.
        AppComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_oobe_achievement, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs on every view destruction, whether or not an achievement was ever shown, so a
        // configuration change or leaving early also marks this step complete.
        viewModel.markCompleted(OOBECompletion.ACHIEVEMENT)
        disposables.dispose()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to the fragment requests the data again, and each
        // loaded result rebuilds the page.
        viewModel.loadAchievement()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        analyticsManager.trackScreenObject(this, AnalyticsScreen.SCREEN_OOBE_ACHIEVEMENT)

        (activity as? OOBEActivity)?.apply {
            // Inside apply, this is the activity, which serves as the context for the colour
            // lookup.
            setHeaderColor(getColorCompat(this, R.color.black))
        }
        setLoading(true)
        // Bound to viewLifecycleOwner, so updates arrive only while the view is at least started
        // and stop at onDestroyView. A value already held by the LiveData is delivered at onStart,
        // before onResume starts a new load.
        viewModel.getAchievementLiveData().observe(
            viewLifecycleOwner,
            ::onResourceChanged
        )
    }

    /**
     * Inner class, so each page holds a reference to the fragment that created it; only the
     * single-context constructor is used here.
     */
    inner class AchievementPageView constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : FrameLayout(context, attrs, defStyleAttr) {

        init {
            // Inflating with this as root attaches the layout's children to this frame, which is
            // what lets the lazy findViewById lookups below find them.
            View.inflate(context, R.layout.view_oobe_achievement_page, this)
        }

        /**
         * Each lazy view is resolved on first use in bindNarrative, after init has inflated the
         * layout, and is cached for the page's lifetime.
         */
        private val titleText1 by lazy {
            findViewById<TextView>(R.id.tv_oobe_achievement_part1_title)
        }
        private val subtitleText1 by lazy {
            findViewById<TextView>(R.id.tv_oobe_achievement_part1_subtitle)
        }
        private val backgroundImagePart1 by lazy {
            findViewById<CortexImageView>(R.id.iv_oobe_achievement_background_image_part1)
        }
        private val imagePart1 by lazy {
            findViewById<CortexImageView>(R.id.iv_oobe_achievement_image_part1)
        }
        private val imagePart2 by lazy {
            findViewById<CortexImageView>(R.id.iv_oobe_achievement_image_part2)
        }
        private val titleText2 by lazy {
            findViewById<TextView>(R.id.tv_oobe_achievement_part2_title)
        }
        private val subtitleText2 by lazy {
            findViewById<TextView>(R.id.tv_oobe_achievement_part2_subtitle)
        }
        private val backgroundImagePart2 by lazy {
            findViewById<CortexImageView>(R.id.iv_oobe_achievement_background_image_part2)
        }
        private val titleText3 by lazy {
            findViewById<TextView>(R.id.tv_oobe_achievement_part3_title)
        }
        private val subtitleText3 by lazy {
            findViewById<TextView>(R.id.tv_oobe_achievement_part3_subtitle)
        }
        private val backgroundImagePart3 by lazy {
            findViewById<CortexImageView>(R.id.iv_oobe_achievement_background_image_part3)
        }
        private val titleText4 by lazy {
            findViewById<TextView>(R.id.tv_oobe_achievement_part4_title)
        }
        private val subtitleText4 by lazy {
            findViewById<TextView>(R.id.tv_oobe_achievement_part4_subtitle)
        }
        private val backgroundImagePart4 by lazy {
            findViewById<CortexImageView>(R.id.iv_oobe_achievement_background_image_part4)
        }

        fun bindNarrative(achievementNarrative: AchievementNarrative) {
            // The same transparent colour id goes into both trailing arguments of every loadImage
            // call.
            val placeholder = R.color.transparent

            // Each optional image follows one rule: a null URL hides the view, and otherwise the
            // image is loaded and the view shown.
            if (achievementNarrative.imagePart1Url == null) {
                imagePart1.hide()
            } else {
                imagePart1.loadImage(
                    achievementNarrative.imagePart1Url,
                    placeholder,
                    placeholder
                )
                imagePart1.show()
            }

            if (achievementNarrative.imagePart2Url == null) {
                imagePart2.hide()
            } else {
                imagePart2.loadImage(
                    achievementNarrative.imagePart2Url,
                    placeholder,
                    placeholder
                )
                imagePart2.show()
            }

            // With no colour list the title is bound as HTML text; with one, the list goes List to
            // Array<Int> to IntArray so it can be spread into the vararg, so a list of three
            // colours becomes three arguments.
            if (achievementNarrative.titleColorsPart1 == null) {
                titleText1.bindText(achievementNarrative.titlePart1)
            } else {
                titleText1.setGradientText(
                    achievementNarrative.titlePart1,
                    *achievementNarrative.titleColorsPart1.toTypedArray().toIntArray()
                )
            }
            subtitleText1.bindText(achievementNarrative.subTitlePart1)
            // Called after both the title and the subtitle are bound, so the spacing is applied
            // against the title's final text.
            subtitleText1.applyTopSpacingMultiLines(titleText1)

            if (achievementNarrative.backgroundImagePart1Url == null) {
                backgroundImagePart1.hide()
            } else {
                backgroundImagePart1.loadImage(
                    achievementNarrative.backgroundImagePart1Url,
                    placeholder,
                    placeholder
                )
                backgroundImagePart1.show()
            }

            // Part 2 repeats the part 1 steps with its own views and fields: title, subtitle with
            // spacing, then background image.
            if (achievementNarrative.titleColorsPart2 == null) {
                titleText2.bindText(achievementNarrative.titlePart2)
            } else {
                titleText2.setGradientText(
                    achievementNarrative.titlePart2,
                    *achievementNarrative.titleColorsPart2.toTypedArray().toIntArray()
                )
            }
            subtitleText2.bindText(achievementNarrative.subTitlePart2)
            subtitleText2.applyTopSpacingMultiLines(titleText2)

            if (achievementNarrative.backgroundImagePart2Url == null) {
                backgroundImagePart2.hide()
            } else {
                backgroundImagePart2.loadImage(
                    achievementNarrative.backgroundImagePart2Url,
                    placeholder,
                    placeholder
                )
                backgroundImagePart2.show()
            }

            // Part 3 repeats the same steps; each part reads only its own numbered fields.
            if (achievementNarrative.titleColorsPart3 == null) {
                titleText3.bindText(achievementNarrative.titlePart3)
            } else {
                titleText3.setGradientText(
                    achievementNarrative.titlePart3,
                    *achievementNarrative.titleColorsPart3.toTypedArray().toIntArray()
                )
            }
            subtitleText3.bindText(achievementNarrative.subTitlePart3)
            subtitleText3.applyTopSpacingMultiLines(titleText3)

            if (achievementNarrative.backgroundImagePart3Url == null) {
                backgroundImagePart3.hide()
            } else {
                backgroundImagePart3.loadImage(
                    achievementNarrative.backgroundImagePart3Url,
                    placeholder,
                    placeholder
                )
                backgroundImagePart3.show()
            }

            // Part 4 repeats the steps again; a null title colour list here leads to bindText
            // rather than the gradient.
            if (achievementNarrative.titleColorsPart4 == null) {
                titleText4.bindText(achievementNarrative.titlePart4)
            } else {
                titleText4.setGradientText(
                    achievementNarrative.titlePart4,
                    *achievementNarrative.titleColorsPart4.toTypedArray().toIntArray()
                )
            }
            subtitleText4.bindText(achievementNarrative.subTitlePart4)
            subtitleText4.applyTopSpacingMultiLines(titleText4)

            // The last background image follows the same hide-or-load rule, which finishes binding
            // all four parts.
            if (achievementNarrative.backgroundImagePart4Url == null) {
                backgroundImagePart4.hide()
            } else {
                backgroundImagePart4.loadImage(
                    achievementNarrative.backgroundImagePart4Url,
                    placeholder,
                    placeholder
                )
                backgroundImagePart4.show()
            }
        }
    }
}
