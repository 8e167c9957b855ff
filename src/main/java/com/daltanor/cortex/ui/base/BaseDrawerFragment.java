/*
 * Base fragment that shows and hides itself in a container through its own transactions. onCreate
 * sets a change-bounds enter transition and a 300 ms fade-out exit transition. show replaces the
 * container's content on first use and only unhides the fragment once it is added. hide keeps the
 * instance and its state in the manager.
 */
package com.daltanor.cortex.ui.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.Fade;
import androidx.transition.TransitionInflater;

import com.daltanor.cortex.R;

public class BaseDrawerFragment extends Fragment {
    private static final int FADE_PLACEHOLDER_DURATION = 300;

    public void hide(FragmentManager fragmentManager) {
        fragmentManager.beginTransaction().hide(this).commit();
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setEnterTransition(TransitionInflater.from(getContext()).inflateTransition(R.transition.change_bounds));
        // Mode 2 is Fade.OUT, so this transition only fades views out.
        Fade fade = new Fade(2);
        fade.setDuration(300L);
        setExitTransition(fade);
    }

    public void show(
            FragmentManager fragmentManager,
            int containerViewId
    ) {
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        if (isAdded()) {
            beginTransaction.show(this);
        } else {
            beginTransaction.replace(containerViewId, this);
        }
        // commit is asynchronous, so the change applies on a later main-thread pass, not on
        // return.
        beginTransaction.commit();
    }
}
