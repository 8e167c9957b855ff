/*
 * Supplies the main screen's tab pages to a ViewPager2 by mapping each tab position constant to
 * its fragment. The page count comes from CortexTab.CORTEX_TABS_COUNT. Fragment state is kept
 * through the FragmentManager and Lifecycle given at construction.
 */
package com.daltanor.cortex.ui.main;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.daltanor.cortex.ui.achieve.AchieveFragment;
import com.daltanor.cortex.ui.discover.DiscoverFragment;
import com.daltanor.cortex.ui.goama.InstantGamesFragment;
import com.daltanor.cortex.ui.library.LibraryFragment;

public class TabPagerAdapter extends FragmentStateAdapter {

    public TabPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Positions are compared one by one against the CortexTab constants, so the if-else order
        // only matters if two constants share a value.
        if (position == CortexTab.FEATURED_TAB_POSITION) {
            return DiscoverFragment.Factory.newInstance();
        } else if (position == CortexTab.ACHIEVE_TAB_POSITION) {
            return AchieveFragment.create();
        } else if (position == CortexTab.LIBRARY_TAB_POSITION) {
            return LibraryFragment.create();
        } else if (position == CortexTab.INSTANT_GAMES_TAB_POSITION) {
            return InstantGamesFragment.create();
        } else { // any other position falls back to Instant Games
            return InstantGamesFragment.create();
        }
    }

    @NonNull
    public String getFragmentTag(int position) {
        // FragmentStateAdapter adds each page fragment under the tag "f" plus its item id, so this
        // string lets callers find a live page with findFragmentByTag. With the default getItemId,
        // position 2 gives "f2".
        return "f" + this.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // Must match the number of tab position constants, or some tabs are never shown.
        return CortexTab.CORTEX_TABS_COUNT;
    }
}
