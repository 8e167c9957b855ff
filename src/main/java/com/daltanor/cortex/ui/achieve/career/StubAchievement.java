/*
 * Empty singleton; only INSTANCE exists because the constructor is private.
 */
package com.daltanor.cortex.ui.achieve.career;

public final class StubAchievement {
    public static final StubAchievement INSTANCE = new StubAchievement();

    private StubAchievement() {}
}
