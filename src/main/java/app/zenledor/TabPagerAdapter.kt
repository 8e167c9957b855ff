/*
 * Supplies the main pager's fragments by tab position, using the count and indices that CortexTab
 * sets once from the build configuration.
 */
package app.zenledor

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.daltanor.cortex.ui.library.LibraryFragment
import app.rewards.CigFragment
import com.daltanor.cortex.ui.achieve.AchieveFragment
import com.daltanor.cortex.ui.discover.DiscoverFragment
import com.daltanor.cortex.ui.rewards.RewardsFragment

/** Main pager adapter that sets up the pages. */
class TabPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount() = CortexTab.TAB_COUNT

    /**
     * The indices are runtime values, so the branches are tried in order, and a position that
     * matches none gets a CigFragment.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        CortexTab.FEATURED_INDEX -> DiscoverFragment.newInstance()
        CortexTab.ACHIEVE_INDEX -> AchieveFragment.create()
        CortexTab.LIBRARY_INDEX -> LibraryFragment.create()
        CortexTab.REWARDS_INDEX -> RewardsFragment.newInstance()
        else -> CigFragment.newInstance()
    }

    /**
     * Rebuilds FragmentStateAdapter's own fragment tag, "f" plus the item id, which defaults to
     * the position.
     */
    fun getFragmentTag(position: Int) = "f${getItemId(position)}"
}
