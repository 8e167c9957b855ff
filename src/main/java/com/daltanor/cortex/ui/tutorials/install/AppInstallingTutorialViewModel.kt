/*
 * Supports the install game tutorial by exposing the repository's download progress and installed
 * games streams. It records install tutorial steps by writing back a copy of the stored
 * tutorialProgress. markWaitingForInstall sets both shown and clicked steps to
 * WaitTilGameInstalled.
 */
package com.daltanor.cortex.ui.tutorials.install

import com.daltanor.cortex.repositories.PackageAppRepository
import app.di.factory.UserPreferences
import com.daltanor.cortex.ui.base.BaseViewModel
import com.daltanor.cortex.models.ui.PackageApp
import io.reactivex.Maybe
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.disposables.CompositeDisposable

class AppInstallingTutorialViewModel(
    private val packageAppRepository: PackageAppRepository,
    private val cortexPref: UserPreferences
) : BaseViewModel() {

    private var packageName: String? = null

    private val disposables = CompositeDisposable()
    /**
     * Read from the repository on first access only; later calls return the same subject.
     */
    private val progress by lazy { packageAppRepository.downloadProgress }

    /**
     * Stream of package progress, keyed by package name.
     */
    fun getProgressStream(): BehaviorSubject<Map<String, Float>> {
        // Being a BehaviorSubject, it replays the latest progress map to each new subscriber.
        return progress
    }

    /**
     * Once [packageName] is among the installed games: its package event (PackageAppRepository.addInstalledPackage)
     * has stored its game row, which playing it reads.
     */
    fun getInstalledGame(packageName: String): Maybe<Map<String, PackageApp>> =
        packageAppRepository.observeInstalledGames.filter { packageName in it }.firstElement()

    fun markWaitingForInstall() {
        cortexPref.tutorialProgress = cortexPref.tutorialProgress.copy(
            lastInstallGameTutorialStepShown = "WaitTilGameInstalled",
            lastInstallGameTutorialStepClicked = "WaitTilGameInstalled"
        )
    }

    fun setInstallStep(id: String) {
        cortexPref.tutorialProgress = cortexPref.tutorialProgress.copy(lastInstallGameTutorialStepClicked = id)
    }

    fun setWaitStep(id: String) {
        cortexPref.tutorialProgress = cortexPref.tutorialProgress.copy(lastInstallGameTutorialStepShown = id)
    }


    fun setPackageName(packageName: String) {
        this.packageName = packageName
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
