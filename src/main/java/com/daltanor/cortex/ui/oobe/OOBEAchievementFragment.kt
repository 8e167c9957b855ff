/*
 * Shows one achievement narrative page inside the onboarding flow. Dependencies are injected on
 * attach and the layout is inflated in onCreateView. When the view is created, the fragment logs
 * the screen, darkens the host and starts observing the view model's narrative state. Every resume
 * asks the view model for the narrative, and each success replaces the content with a freshly
 * bound AchievementPageView. When the view is destroyed, the achievement step is reported as
 * completed and the disposables are released.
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

import androidx.fragment.app.viewModels

import com.daltanor.cortex.R
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.models.OOBECompletion
import com.daltanor.cortex.models.cms.AchievementNarrative
import com.daltanor.cortex.utils.getColorCompat
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.positionRobotoMagazineTextBelow
import com.daltanor.cortex.utils.setHtml
import com.daltanor.cortex.utils.setHtmlWithGradientColorViaWidth
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.widget.CortexImageView

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

class OOBEAchievementFragment : OOBEFragment() {

    // region Dependencies
    @Inject lateinit var viewModelFactory: ViewModelFactory
    @Inject lateinit var analyticsManager: AnalyticsManager
    // endregion

    lateinit var rootView: View

    /**
     * Runs findViewById on every access, so it only works after onCreateView has assigned
     * rootView; any earlier access throws UninitializedPropertyAccessException.
     */
    private val contentLayout: LinearLayout get() = rootView.findViewById(R.id.ll_content)

    /**
     * The factory lambda is read when the view model is first accessed, which happens in
     * onViewCreated, after onAttach has injected viewModelFactory.
     */
    private val viewModel by viewModels<OOBEViewModel> { viewModelFactory }

    private val disposable = CompositeDisposable()

    // region Lifecycle

    override fun onAttach(context: Context) {
        // Injection happens before super.onAttach so the injected fields are already set before
        // any later lifecycle step reads them.
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_oobe_achievement, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This runs on every view teardown, not only when the fragment is finally removed, so
        // completion can be reported more than once if the view is recreated.
        viewModel.onCompleted(OOBECompletion.ACHIEVEMENT)

        disposable.dispose()
    }

    override fun onResume() {
        super.onResume()
        // Querying on every resume means that returning to this screen fetches the narrative
        // again, and each success rebuilds the page.
        viewModel.queryAchievementNarrative()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        analyticsManager.screen(this, "oobe_achievement")

        (activity as? OOBEActivity)?.let { it.setBackgroundColorInt(it.getColorCompat(R.color.black)) }
        setDarkLoadingStyle(true)

        // Status codes: 0 = loading, 1 = success, 2 = error
        viewModel.achievementNarrative.observe(viewLifecycleOwner) { response ->
            when (response.status) {
                0 -> showLoading()
                // Status 1 is assumed to carry data, and the !! throws a NullPointerException if
                // it doesn't.
                1 -> onSuccess(response.data!!)
                2 -> showError(response.message, response.errorActions)
                else -> Unit
            }
        }
    }

    // endregion

    private fun onSuccess(cmsAchievementNarrative: AchievementNarrative) {
        showDefault()
        // Clearing first keeps repeated successes (one per resume) from stacking several pages in
        // the layout.
        contentLayout.removeAllViews()
        bind(cmsAchievementNarrative)
    }

    fun bind(achievementNarrative: AchievementNarrative) {
        // The host activity serves as the page's Context, so nothing is added when the fragment is
        // detached or hosted elsewhere.
        val activity = activity as? OOBEActivity ?: return
        val childView = AchievementPageView(activity)
        contentLayout.addView(childView)
        childView.bind(achievementNarrative)
    }

    /**
     * It is declared inner so that finishActivityWithTab can reach the enclosing fragment's
     * activity.
     */
    inner class AchievementPageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : FrameLayout(context, attrs, defStyleAttr) {

        private val titleText1: TextView by lazy { findViewById(R.id.tv_oobe_achievement_part1_title) }
        private val subtitleText1: TextView by lazy { findViewById(R.id.tv_oobe_achievement_part1_subtitle) }
        private val backgroundImagePart1: CortexImageView by lazy { findViewById(R.id.iv_oobe_achievement_background_image_part1) }
        private val imagePart1: CortexImageView by lazy { findViewById(R.id.iv_oobe_achievement_image_part1) }

        private val imagePart2: CortexImageView by lazy { findViewById(R.id.iv_oobe_achievement_image_part2) }
        private val titleText2: TextView by lazy { findViewById(R.id.tv_oobe_achievement_part2_title) }
        private val subtitleText2: TextView by lazy { findViewById(R.id.tv_oobe_achievement_part2_subtitle) }
        private val backgroundImagePart2: CortexImageView by lazy { findViewById(R.id.iv_oobe_achievement_background_image_part2) }

        private val titleText3: TextView by lazy { findViewById(R.id.tv_oobe_achievement_part3_title) }
        private val subtitleText3: TextView by lazy { findViewById(R.id.tv_oobe_achievement_part3_subtitle) }
        private val backgroundImagePart3: CortexImageView by lazy { findViewById(R.id.iv_oobe_achievement_background_image_part3) }

        private val titleText4: TextView by lazy { findViewById(R.id.tv_oobe_achievement_part4_title) }
        private val subtitleText4: TextView by lazy { findViewById(R.id.tv_oobe_achievement_part4_subtitle) }
        private val backgroundImagePart4: CortexImageView by lazy { findViewById(R.id.iv_oobe_achievement_background_image_part4) }

        init {
            // Passing this as the root attaches the inflated children directly to this
            // FrameLayout, so the lazy findViewById lookups above resolve against them on first
            // use in bind.
            inflate(context, R.layout.view_oobe_achievement_page, this)
        }

        fun bind(cmsItem: AchievementNarrative) {
            val transparent = R.color.transparent

            // A non-null URL loads the image, with a transparent color resource for both extra
            // arguments, and shows the view; a null URL hides it. Each image slot below repeats
            // this pattern.
            cmsItem.imagePart1Url?.let { imagePart1.loadImage(it, transparent, transparent); imagePart1.visible() } ?: imagePart1.gone()
            cmsItem.imagePart2Url?.let { imagePart2.loadImage(it, transparent, transparent); imagePart2.visible() } ?: imagePart2.gone()

            // Null entries are dropped from the color list and the rest are spread as varargs; for
            // example, a three-entry list with one null yields a two-color gradient. A null list
            // falls back to plain HTML with no gradient.
            cmsItem.titleColorsPart1?.let { titleText1.setHtmlWithGradientColorViaWidth(cmsItem.titlePart1, colors = *it.filterNotNull().toIntArray()) } ?: titleText1.setHtml(cmsItem.titlePart1)
            subtitleText1.setHtml(cmsItem.subTitlePart1)
            // The subtitle is positioned only after the title text is set, because its placement
            // is computed relative to the title.
            subtitleText1.positionRobotoMagazineTextBelow(titleText1)
            cmsItem.backgroundImagePart1Url?.let { backgroundImagePart1.loadImage(it, transparent, transparent); backgroundImagePart1.visible() } ?: backgroundImagePart1.gone()

            cmsItem.titleColorsPart2?.let { titleText2.setHtmlWithGradientColorViaWidth(cmsItem.titlePart2, colors = *it.filterNotNull().toIntArray()) } ?: titleText2.setHtml(cmsItem.titlePart2)
            subtitleText2.setHtml(cmsItem.subTitlePart2)
            subtitleText2.positionRobotoMagazineTextBelow(titleText2)
            cmsItem.backgroundImagePart2Url?.let { backgroundImagePart2.loadImage(it, transparent, transparent); backgroundImagePart2.visible() } ?: backgroundImagePart2.gone()

            cmsItem.titleColorsPart3?.let { titleText3.setHtmlWithGradientColorViaWidth(cmsItem.titlePart3, colors = *it.filterNotNull().toIntArray()) } ?: titleText3.setHtml(cmsItem.titlePart3)
            subtitleText3.setHtml(cmsItem.subTitlePart3)
            subtitleText3.positionRobotoMagazineTextBelow(titleText3)
            cmsItem.backgroundImagePart3Url?.let { backgroundImagePart3.loadImage(it, transparent, transparent); backgroundImagePart3.visible() } ?: backgroundImagePart3.gone()

            cmsItem.titleColorsPart4?.let { titleText4.setHtmlWithGradientColorViaWidth(cmsItem.titlePart4, colors = *it.filterNotNull().toIntArray()) } ?: titleText4.setHtml(cmsItem.titlePart4)
            subtitleText4.setHtml(cmsItem.subTitlePart4)
            subtitleText4.positionRobotoMagazineTextBelow(titleText4)
            cmsItem.backgroundImagePart4Url?.let { backgroundImagePart4.loadImage(it, transparent, transparent); backgroundImagePart4.visible() } ?: backgroundImagePart4.gone()
        }

        fun finishActivityWithTab(tabItemId: Int) {
            val result = Intent().apply {
                putExtra(OOBEActivity.EXTRA_MAIN_TAB_ITEM_ID, tabItemId)
            }
            // The tab id travels back in the result Intent under EXTRA_MAIN_TAB_ITEM_ID, with
            // result code 133. Both calls are null-safe, so nothing happens if the fragment has no
            // activity.
            this@OOBEAchievementFragment.activity?.setResult(133, result)
            this@OOBEAchievementFragment.activity?.finish()
        }
    }

    companion object {
        @JvmStatic
        fun create(): OOBEAchievementFragment {
            return OOBEAchievementFragment()
        }
    }
}
