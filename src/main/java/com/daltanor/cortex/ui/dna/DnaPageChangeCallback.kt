/*
 * Keeps the gamer DNA host's orb view, header titles and tab fragments in step with a ViewPager2
 * that has six known positions. Scroll-state changes report a user swipe to analytics. Page
 * selection stores the position, restyles the header, logs a screen name, animates the titles in
 * and passes selection from the previous tab fragment to the new one. The host fields
 * currentSelectedPosition and lastSelectedPosition are written here and read back on later
 * callbacks.
 */
package com.daltanor.cortex.ui.dna

import com.daltanor.cortex.widget.AvatarOrbs
import androidx.viewpager2.widget.ViewPager2
import com.daltanor.cortex.R
import com.daltanor.cortex.extensions.dpToPx
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.hideToAnimateTextChange
import com.daltanor.cortex.utils.inDownEntry
import com.daltanor.cortex.utils.visible
import timber.log.Timber as Timber

/** [ViewPager2.OnPageChangeCallback] that updates the host views and notifies tab fragments of selection changes. */
internal class DnaPageChangeCallback(
    private val host: GamerDnaHostFragment
) : ViewPager2.OnPageChangeCallback() {

    /**
     * Starts idle, so no swipe is reported until a dragging state has been seen.
     */
    private var previousScrollState = ViewPager2.SCROLL_STATE_IDLE

    @Suppress("RedundantNullableReturnType")
    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        // Only a change from dragging to settling counts as a swipe, so a scroll that reaches
        // settling without a drag before it is not reported.
        if (previousScrollState == ViewPager2.SCROLL_STATE_DRAGGING &&
            state == ViewPager2.SCROLL_STATE_SETTLING
        ) {
            // Maps the position that onPageSelected last stored to an orb id, so 4 gives the
            // analyzer orb; a position outside 0..5 gives null, and nothing is logged.
            val deeplink: String? = when (host.currentSelectedPosition) {
                0 -> AvatarOrbs.dailyLoot.id
                1 -> AvatarOrbs.wallet.id
                2 -> AvatarOrbs.home.id
                3 -> AvatarOrbs.profile.id
                4 -> AvatarOrbs.analyzer.id
                5 -> AvatarOrbs.heart.id
                else -> null
            }
            deeplink?.let {
                host.analyticsManager.eventActionGamerDNAOrbSwipe(it)
            }
        }
        // Saved after the check, so the next call compares against this state.
        previousScrollState = state
    }

    override fun onPageSelected(selectedPosition: Int) {
        Timber.d("Page selected $selectedPosition")
        host.currentSelectedPosition = selectedPosition

        // Each branch styles the header for its tab, logs a screen name and yields the title
        // string that is used below.
        val tabTitle = when (selectedPosition) {
            0 -> {
                //Daily Dna
                host.avatarOrbView.updateOrbsLinesUi(shouldEnableAnimation = false)
                host.avatarOrbView.setSelectedOrb(AvatarOrbs.dailyLoot.id)
                host.showDefaultHostBackground()
                host.tabTitleTextView.setTextColor(host.resources.getColor(R.color.colorLimeGreen_100, null))
                host.analyticsManager.screen(host, "dailyloot")
                host.getString(R.string.my_cortex_daily_loot)
            }
            1 -> {
                //Wallet
                host.avatarOrbView.updateOrbsLinesUi(shouldEnableAnimation = false)
                host.avatarOrbView.setSelectedOrb(AvatarOrbs.wallet.id)
                host.showDefaultHostBackground()
                host.tabTitleTextView.setTextColor(host.resources.getColor(R.color.colorLimeGreen_100, null))
                host.analyticsManager.screen(host, "wallet")
                host.getString(R.string.my_cortex_wallet)
            }
            2 -> {
                //Home
                host.avatarOrbView.updateOrbsLinesUi(shouldEnableAnimation = false)
                host.avatarOrbView.setSelectedOrb(AvatarOrbs.home.id)
                host.showDefaultHostBackground()
                host.tabTitleTextView.setTextColor(host.resources.getColor(R.color.colorLimeGreen_100, null))
                host.analyticsManager.screen(host, "dna_home")
                host.getString(R.string.my_cortex_home)
            }
            3 -> {
                //Dna
                host.avatarOrbView.updateOrbsLinesUi(shouldEnableAnimation = false)
                host.avatarOrbView.setSelectedOrb(AvatarOrbs.profile.id)
                host.showDefaultHostBackground()
                host.tabTitleTextView.setTextColor(host.resources.getColor(R.color.colorLimeGreen_100, null))
                host.analyticsManager.screen(host, "dna_my_cortex")
                host.getString(R.string.my_cortex)
            }
            4 -> {
                //Analyzer
                host.avatarOrbView.updateOrbsLinesUi(shouldEnableAnimation = true)
                host.avatarOrbView.setSelectedOrb(AvatarOrbs.analyzer.id)
                host.avatarOrbView.hideBackground()
                host.tabTitleTextView.setTextColor(host.resources.getColor(R.color.white, null))
                host.analyticsManager.screen(host, "analyzer")
                host.getString(R.string.my_cortex_analyzer)
            }
            5 -> {
                //Favorite
                host.avatarOrbView.updateOrbsLinesUi(shouldEnableAnimation = false)
                host.avatarOrbView.setSelectedOrb(AvatarOrbs.heart.id)
                host.showDefaultHostBackground()
                host.tabTitleTextView.setTextColor(host.resources.getColor(R.color.colorLimeGreen_100, null))
                host.analyticsManager.screen(host, "favorites")
                host.getString(R.string.my_cortex_favorite)
            }
            else -> {
                // An unknown position keeps the current orb selection and title color, logs no
                // screen and gives an empty title.
                host.avatarOrbView.updateOrbsLinesUi(shouldEnableAnimation = false)
                host.showDefaultHostBackground()
                ""
            }
        }
        // The new title goes to the title view, and the DNA text is made transparent so that both
        // can be animated back in.
        host.tabTitleTextView.hideToAnimateTextChange(tabTitle)
        // Hide views
        host.gamerDnaTextView.alpha = 0f
        // Animate the titles back in after a short delay.
        host.tabTitleTextView.postDelayed({

            // Runs 75 ms later; both views get the same arguments, 200L and 6 dp converted to
            // pixels, so they enter together.
            host.tabTitleTextView.inDownEntry(200L, host.tabTitleTextView.resources.dpToPx(6)).start()
            host.gamerDnaTextView.inDownEntry(200L, host.tabTitleTextView.resources.dpToPx(6)).start()
        }, 75L)
        host.headerViewCopyTabTitle.text = tabTitle

        with(host) {
            // A null last position means nothing was selected yet, so the first callback always
            // notifies; selecting the same page again notifies no one.
            val nonNullLastSelectedPosition = lastSelectedPosition
            if (nonNullLastSelectedPosition == null ||
                selectedPosition != nonNullLastSelectedPosition) {
                // The old tab gets onUnselected before the new tab gets onSelected, and a fragment
                // that is not a GamerDnaOrb is skipped.
                lastSelectedPosition?.let { oldPosition ->
                    val oldTab = getTabFragment(oldPosition) as? GamerDnaOrb
                    oldTab?.onUnselected(oldPosition)
                }

                // Kept as a lambda so the same lookup can run again in the posted retry when the
                // fragment is not found yet.
                val getSelectedTab = { getTabFragment(selectedPosition) as? GamerDnaOrb }
                val selectedTab = getSelectedTab()
                if (selectedTab == null) {
                    Timber.v("selectedTab is null")
                    // Retry once the tab fragment has been attached.
                    mainThreadHandler.post {
                        // The retry runs once, and only while the host is still attached; if the
                        // tab is still missing, no notification is sent.
                        if (activity != null && isAdded) {
                            getSelectedTab()?.onSelected(selectedPosition)
                        }
                    }
                } else {
                    selectedTab.onSelected(selectedPosition)
                }
                // Updated even when the notification was deferred, so a later page change
                // unselects this position.
                lastSelectedPosition = selectedPosition
            }
        }

        // Show the copy header on the home tab once scrolled past its appear position.
        if (selectedPosition == 2 && host.rootNestedScrollLayout.scrollY > host.copyHeaderAppearPositionPx) {
            host.headerViewCopy.visible()
        } else {
            host.headerViewCopy.gone()
        }
    }
}
