/*
 * Immutable data for one onboarding page: an id, a title, a subtitle and a background drawable
 * resource. Marked as a WelcomePage so OnboardingView.bind() can accept it.
 */
package com.daltanor.cortex.ui.main.dataprocessing;

import androidx.annotation.DrawableRes;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingData implements WelcomePage {
    private final String id;
    private final CharSequence title;
    private final CharSequence subtitle;
    /**
     * Must be a drawable resource id, because OnboardingView passes it to
     * ImageView.setImageResource().
     */
    @DrawableRes
    private final int background;

    /**
     * Throws if id, title or subtitle is null. Background is a primitive, so it is not checked and
     * zero is accepted.
     */
    public OnboardingData(String id, CharSequence title, CharSequence subtitle, @DrawableRes int background) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(subtitle, "subtitle");
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.background = background;
    }

    public final int getBackground() {
        return this.background;
    }

    public final String getId() {
        return this.id;
    }

    public final CharSequence getSubtitle() {
        return this.subtitle;
    }

    public final CharSequence getTitle() {
        return this.title;
    }
}
