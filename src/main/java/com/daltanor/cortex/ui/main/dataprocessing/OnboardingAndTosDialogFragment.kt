/*
 * Shows a full-screen dialog that cannot be cancelled, holding a ViewPager of welcome pages that
 * ends in the data-processing and terms page, and blocks clicks on MainActivity while its view
 * exists. Dependencies are injected in onAttach, the root view is stored in onCreateView, and
 * onViewCreated installs the adapter, pages, page listener and dots indicator. Each inflated page
 * view calls back into this fragment as its listener. The fragment then routes taps to analytics,
 * to web view activities, or to the view model's acceptance call, which is followed by dismissal.
 * The back key is handled through the dialog's key listener.
 */
package com.daltanor.cortex.ui.main.dataprocessing

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.annotation.MainThread
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.daltanor.cortex.R
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.ui.base.BaseFullScreenDialogFragment
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.web.SimpleWebViewActivity
import com.daltanor.cortex.utils.SpanMeta
import com.daltanor.cortex.utils.clearQueue
import com.daltanor.cortex.utils.makeSpannableString
import com.daltanor.cortex.utils.toSingleLine

import javax.inject.Inject

import logging.Logger2 as Logger

class OnboardingAndTosDialogFragment : BaseFullScreenDialogFragment(), DataProcessingView.Listener, OnboardingView.Listener {

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * Created lazily from the injected factory, so it must not be read before onAttach has run
     * injection.
     */
    private val viewModel: DataProcessingViewModel by viewModels { viewModelFactory }


    /**
     * Assigned in onCreateView; the viewPager and dotsIndicator lazies look views up through it,
     * so they must first be read after that point.
     */
    private lateinit var rootView: View

    private val viewPager: ViewPager by lazy { rootView.findViewById<ViewPager>(R.id.viewpager) }
    private val dotsIndicator: com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator by lazy {
        rootView.findViewById<com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator>(R.id.dots_indicator)
    }
    /**
     * Holds the delayed re-selection posted in onViewCreated; its queue is cleared in
     * onDestroyView.
     */
    private val localHandler = Handler(Looper.getMainLooper())

    private val dataProcessingPage by lazy { DataProcessing() }
    private val singleWelcomePage by lazy {
        listOf(dataProcessingPage)
    }
    /**
     * Builds two onboarding pages whose subtitles are joined into one line, with the
     * R.string.silver word styled white and bold, followed by the shared data-processing page.
     */
    private val allWelcomePages: List<WelcomePage> by lazy {
        listOf(
            getString(R.string.silver)
        ).map { word ->
            SpanMeta(
                word,
                resources.getColor(R.color.white, null),
                ResourcesCompat.getFont(requireContext(), R.font.roboto_bold),
                false
            )
        }.let { spans ->
            listOf(
                OnboardingData(
                    "purple_image_page",
                    getString(R.string.welcome_page0_title),
                    getString(R.string.welcome_page0_subtitle).toSingleLine(true).makeSpannableString(
                        *spans.toTypedArray()
                    ),
                    R.drawable.tos_onboarding_graphics_2
                ),
                OnboardingData(
                    "blue_image_page",
                    getString(R.string.welcome_page1_title),
                    getString(R.string.welcome_page1_subtitle).toSingleLine(true).makeSpannableString(
                        *spans.toTypedArray()
                    ),
                    R.drawable.tos_onboarding_graphics_3
                ),
                dataProcessingPage
            )
        }
    }
    /**
     * This is the list the pager shows: the single data-processing page, so the pager has one
     * page.
     */
    private val welcomePages by lazy { singleWelcomePage }
    /**
     * Gives 0 for the current list; indexOfFirst would return -1 if no DataProcessing page were
     * present.
     */
    private val dataProcessingIndex: Int by lazy {
        welcomePages.indexOfFirst { it is DataProcessing }
    }

    companion object {
        const val TAG = "OnboardingAndTosDialogFragment"
        @JvmStatic
        fun newInstance(): OnboardingAndTosDialogFragment = OnboardingAndTosDialogFragment()
        /**
         * Kept in the companion, so the last selected page outlives this fragment instance and is
         * restored by the next instance in the same process.
         */
        private var selectedPageIndex = 0
    }

    inner class WelcomePageAdapter : PagerAdapter() {
        /**
         * Each assignment calls notifyDataSetChanged, so the pager asks for the count and pages
         * again.
         */
        @set:MainThread
        var pages: List<WelcomePage> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getCount(): Int = pages.size

        /**
         * instantiateItem returns the page view itself as the key object, so a direct comparison
         * matches them.
         */
        override fun isViewFromObject(view: View, `object`: Any) = view == `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // A position outside the list fails immediately instead of adding an empty page.
            val page = pages.getOrNull(position)
                ?: throw IllegalStateException("instantiateItem: index $position of size ${pages.size}")
            val view = when (page) {
                is OnboardingData -> {
                    layoutInflater
                        .inflate(R.layout.adapter_welcome_page_onboarding, container, false)
                        .apply {
                            findViewById<OnboardingView>(R.id.view_welcome_page)?.setListener(this@OnboardingAndTosDialogFragment)
                        }
                }
                is DataProcessing -> {
                    layoutInflater
                        .inflate(R.layout.adapter_welcome_page_data_processing, container, false)
                        .apply {
                            findViewById<DataProcessingView>(R.id.view_welcome_page)?.listener =
                                this@OnboardingAndTosDialogFragment

                        }
                }
                else -> {
                    throw UnsupportedOperationException("${page::class.java.name} is not supported")
                }
            }
            // The position tag lets getViewDataProcessing and onPageSelectedImpl find a page
            // through findViewWithTag; for example, the data-processing page at position 0 gets
            // tag 0.
            view.tag = position
            container.addView(view)
            // addView gives the view container layout params, which are then forced to fill the
            // pager.
            with(view.layoutParams) {
                if (this != null) {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
            return view
        }

        /**
         * Removes the view returned by instantiateItem.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            (`object` as? View)?.let { container.removeView(it) }
        }
    }

    /**
     * Reuses an adapter that is already installed on the pager; otherwise it creates one and
     * installs it.
     */
    private val viewPagerAdapter by lazy {
        (viewPager.adapter as? WelcomePageAdapter)
            ?: WelcomePageAdapter().apply {
                viewPager.adapter = this
            }
    }

    /**
     * Enabled in onViewCreated and disabled in onDestroyView, so the blocker is on only while this
     * view exists.
     */
    private fun blockParentClick(enable: Boolean) {
        (activity as? MainActivity)?.setClickBlockerEnabled(enable)
    }

    private fun getViewDataProcessing(): DataProcessingView? {
        // Null when the current page has no tagged view yet or its inner view is not a
        // DataProcessingView.
        return viewPager.findViewWithTag<View>(viewPager.currentItem)
            ?.findViewById<View>(R.id.view_welcome_page) as? DataProcessingView
    }

    private fun isShowingAgreement(): Boolean {
        // A missing view counts as not showing.
        return getViewDataProcessing()?.isWelcomeVisible() == true
    }

    /**
     * Returns true when back is consumed. On the data-processing page with the welcome panel
     * hidden, it shows the welcome panel again. Otherwise it returns false, and because
     * isCancelable is false the dialog stays open.
     */
    fun onBackPressed(): Boolean {
        if (isOnDataProcessingPage() && !isShowingAgreement()) {
            getViewDataProcessing()?.showWelcome()
            return true
        }
        return false
    }

    private fun onPageSelectedImpl(position: Int) {
        // Stored before binding, so the delayed runnable and later instances restore this page.
        selectedPageIndex = position
        Logger.log("onPageSelected: $position")
        val welcomePageView = viewPager.findViewWithTag<View>(position)
            ?.findViewById<View>(R.id.view_welcome_page)
        // Only views that implement WelcomePageView are bound, using the page data at the same
        // index.
        if (welcomePageView is WelcomePageView) {
            welcomePages.getOrNull(position)?.also {
                welcomePageView.bind(it)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        analyticsManager.screen(this, "tos")
    }

    override fun onAttach(context: Context) {
        // Injection runs before super, so the fields, including the factory behind viewModel, are
        // set before any later callback uses them.
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_OnboardingAndTos)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The no-title feature must be requested before the window gets content, which happens
            // after onCreateDialog returns.
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_welcome_user_dialog, container, false).apply {
            this@OnboardingAndTosDialogFragment.rootView = this
            // Touches outside the dialog do not dismiss it.
            dialog?.setCanceledOnTouchOutside(false)
        }
    }

    fun onDataProcessingPolicyClicked() {
        // Only records analytics; the listener's onProcessingStarted calls this.
        analyticsManager.eventActionTosDataTap()
    }

    override fun onDestroyView() {
        blockParentClick(false)
        localHandler.clearQueue()
        super.onDestroyView()
    }

    fun onPrivacyPolicyClicked() {
        activity?.let {
            // Launches the web view with request code 200, the same code the terms link uses.
            it.startActivityForResult(
                SimpleWebViewActivity.createIntent(
                    it,
                    getString(R.string.privacy),
                    "https://www.company.example/legal/customer-privacy-policy"
                ), 200
            )
        }
        // Recorded even when there is no activity and nothing was opened.
        analyticsManager.eventActionTosPrivacyTap()
    }

    override fun onResume() {
        super.onResume()
        // The dialog exists by onResume. Back returns onBackPressed's result to say whether the
        // event was consumed, and other keys return false so default handling continues.
        dialog?.setOnKeyListener { _, keyCode, event ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    onBackPressed()
                }
                else -> false
            }
        }
    }

    fun onAcceptClicked(cohortId: Int) {
        // The acceptance and cohort are passed to the view model before the dialog is closed.
        viewModel.acceptDataProcessing(true, cohortId)
        dismiss()
    }

    fun onTermsOfServiceClicked() {
        activity?.let {
            it.startActivityForResult(
                SimpleWebViewActivity.createIntent(
                    it,
                    getString(R.string.tos),
                    "https://www.company.example/legal/general-terms-of-use"
                ), 200
            )
        }
        analyticsManager.eventActionTosTermsTap()
    }

    // DataProcessingView.Listener: the policy link opens the processing panel, the accept button
    // reports the header image shown (the cohort).
    override fun onProcessingStarted() = onDataProcessingPolicyClicked()

    override fun onTermsClicked() = onTermsOfServiceClicked()

    override fun onPrivacyClicked() = onPrivacyPolicyClicked()

    /**
     * The image index is passed unchanged as the cohort id to acceptDataProcessing.
     */
    override fun onImageSelected(index: Int) = onAcceptClicked(index)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the call in onDestroyView.
        blockParentClick(true)
        lifecycle.addObserver(viewModel)
        isCancelable = false
        // The adapter is installed before the pages are set, so notifyDataSetChanged reaches a
        // pager that already uses it.
        viewPager.adapter = viewPagerAdapter
        viewPagerAdapter.pages = welcomePages
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                onPageSelectedImpl(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Restores the page index from the companion; it is 0 on the first show.
        viewPager.setCurrentItem(selectedPageIndex)
        dotsIndicator.setViewPager(viewPager)
        // With one page the indicator is GONE.
        dotsIndicator.visibility = if (welcomePages.size > 1) View.VISIBLE else View.GONE
        // Re-select the stored page after half a second and report it as selected again.
        localHandler.postDelayed(object : Runnable {
            override fun run() {
                // Reads the companion at run time, so a page selected within the half second is
                // the one restored.
                val posToSet = selectedPageIndex
                viewPager.setCurrentItem(posToSet)
                // setCurrentItem on the page that is already current does not fire onPageSelected,
                // so this direct call binds the page once instantiateItem has tagged its view.
                onPageSelectedImpl(posToSet)
            }
        }, 500L)
    }

    fun isOnDataProcessingPage(): Boolean {
        // Compares against the cached index from the current page list.
        return viewPager.currentItem == dataProcessingIndex
    }

    override fun onSkipClicked(view: OnboardingView) {
        Logger.log("onSkipClicked:  viewPager.currentItem = ${viewPager.currentItem} dataProcessingIndex=$dataProcessingIndex")
        // Jumps the pager straight to the data-processing page.
        viewPager.setCurrentItem(dataProcessingIndex)
    }
}
