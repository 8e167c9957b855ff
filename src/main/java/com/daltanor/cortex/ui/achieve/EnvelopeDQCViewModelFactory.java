/*
 * Dagger factory that makes a new EnvelopeDQCViewModel on each get call. It pulls an
 * AchievementRepository and a UserPreferences from its two providers and passes them to the
 * constructor in that order. The static create only wraps the providers in a factory, while
 * newInstance skips providers and builds straight from ready objects.
 */
package com.daltanor.cortex.ui.achieve;

import com.daltanor.cortex.repositories.AchievementRepository;

import app.di.factory.UserPreferences;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class EnvelopeDQCViewModelFactory implements Factory<EnvelopeDQCViewModel> {
    private final Provider<AchievementRepository> envelopeRepository;
    private final Provider<UserPreferences> envelopeTracker;

    public EnvelopeDQCViewModelFactory(Provider<AchievementRepository> envelopeRepository, Provider<UserPreferences> envelopeTracker) {
        this.envelopeRepository = envelopeRepository;
        this.envelopeTracker = envelopeTracker;
    }

    @Override
    public EnvelopeDQCViewModel get() {
        // Both providers are asked again on every call, so whether the two dependencies are shared
        // depends on how they are bound.
        return EnvelopeDQCViewModelFactory.newInstance(this.envelopeRepository.get(), this.envelopeTracker.get());
    }

    public static EnvelopeDQCViewModelFactory create(Provider<AchievementRepository> envelopeRepository, Provider<UserPreferences> envelopeTracker) {
        return new EnvelopeDQCViewModelFactory(envelopeRepository, envelopeTracker);
    }

    public static EnvelopeDQCViewModel newInstance(AchievementRepository envelopeRepository, UserPreferences envelopeTracker) {
        return new EnvelopeDQCViewModel(envelopeRepository, envelopeTracker);
    }
}
