/*
 * Supplies six pages to a ViewPager2 host and builds a new fragment for each position when asked.
 * Only the home page at position 2 receives the preview listener, which the owner sets through
 * setPreviewListener. The OnCosmeticPreviewListener interface carries the start, stop and cancel
 * events of a preview to whoever set the listener.
 */
package com.daltanor.cortex.ui.dna;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.daltanor.cortex.models.api.cosmetic.Cosmetic;
import com.daltanor.cortex.ui.dna.analyzer.GamerDnaAnalyzerFragment;
import com.daltanor.cortex.ui.dna.dailyloot.GamerDnaDailyLootFragment;
import com.daltanor.cortex.ui.dna.heart.GamerDnaHeartFragment;
import com.daltanor.cortex.ui.dna.home.GamerDnaHomeFragment;
import com.daltanor.cortex.ui.dna.profile.GamerDnaProfileFragment;
import com.daltanor.cortex.ui.dna.wallet.GamerDnaWalletFragment;

public final class GamerDnaHostAdapter extends FragmentStateAdapter {

    /**
     * Stays null until setPreviewListener is called, and a null value is passed to the home page
     * as it is.
     */
    private OnCosmeticPreviewListener previewListener;

    public GamerDnaHostAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return GamerDnaDailyLootFragment.Companion.create();
            case 1:
                return GamerDnaWalletFragment.Companion.create();
            case 2:
                // The preview listener is read only when page 2 is created. Set it before that
                // page is built, because a later setPreviewListener call does not reach an
                // existing home fragment. A page the system restores takes its parent host as the
                // listener instead.
                return GamerDnaHomeFragment.Companion.create(previewListener);
            case 3:
                return GamerDnaProfileFragment.Companion.create();
            case 4:
                return GamerDnaAnalyzerFragment.Companion.create();
            case 5:
                return GamerDnaHeartFragment.Companion.create();
            default:
                // This branch is never reached while getItemCount returns 6, because positions run
                // from 0 to 5; any other position falls back to the profile page, as position 3
                // does.
                return GamerDnaProfileFragment.Companion.create();
        }
    }

    @Override
    public int getItemCount() {
        // Must stay in step with the cases in createFragment.
        return 6;
    }

    public final OnCosmeticPreviewListener getPreviewListener() {
        return previewListener;
    }

    public final void setPreviewListener(OnCosmeticPreviewListener previewListener) {
        this.previewListener = previewListener;
    }

    /**
     * Callback handed to the home page: onPreview carries the Cosmetic to show, and the other two
     * methods carry no data.
     */
    public interface OnCosmeticPreviewListener {
        void onPreview(Cosmetic cosmetic);

        void onPreviewStopped();

        void onPreviewCancel();
    }
}
