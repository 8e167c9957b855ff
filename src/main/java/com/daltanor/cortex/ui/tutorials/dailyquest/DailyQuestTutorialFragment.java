/*
 * Declares a guided tutorial fragment for daily quests whose getSteps always returns an empty
 * list.
 */
package com.daltanor.cortex.ui.tutorials.dailyquest;

import com.daltanor.cortex.ui.tutorials.GuidedTutorialFragment;
import com.daltanor.cortex.ui.tutorials.Step;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public final class DailyQuestTutorialFragment extends GuidedTutorialFragment {
    public static final String TAG = "DailyQuestTutorialFragment";
    public static final Companion Companion = new Companion(null);

    @NotNull
    @Override
    public List<Step> getSteps() {
        return CollectionsKt.emptyList();
    }

    /**
     * Has no members beyond its constructors. The public constructor takes a
     * DefaultConstructorMarker only to reach the private one, and the static Companion field holds
     * its single instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
