package com.daltanor.cortex.ui.inventory.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.LoginState
import app.config.GoldEnvironment
import app.util.addTo
import com.daltanor.cortex.ui.base.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import logging.Logger2

class SettingsViewModel(
    private var environment: GoldEnvironment?,
    private val userManager: CortexUserManager
) : BaseViewModel() {
    private val disposables = CompositeDisposable()
    internal val loginStateLiveData = MutableLiveData<LoginState>()
    private var loginState: LoginState? = null

    init {
        userManager.loginStateSubject
            .subscribe(::onLoginStateChanged)
            .addTo(disposables)
    }

    /**
     * The first emission only records the state. The settings screen is dismissed only when a later
     * emission differs from the one before it, so repeated equal states never navigate.
     */
    private fun onLoginStateChanged(newState: LoginState) {
        val previousState = loginState

        if (previousState != null && previousState != newState) {
            navigateTo(SettingsNavigation.DismissSettings())
        }

        this.loginState = newState
        // postValue lets the subscription deliver on any thread.
        loginStateLiveData.postValue(newState)
    }

    fun onAccountClicked() {
        when (userManager.cortexUser.loginState) {
            LoginState.LOGGED_IN -> navigateTo(SettingsNavigation.MKITAccount(false))
            LoginState.GUEST -> navigateTo(SettingsNavigation.MKITProfile())
            else -> navigateTo(SettingsNavigation.MKITSignUp())
        }
    }

    fun openSupport() {
        navigateTo(SettingsNavigation.MKITFeedback())
    }

    fun openHelp() {
        navigateTo(SettingsNavigation.Tutorials())
    }

    fun openProfile() {
        navigateTo(SettingsNavigation.MKITProfile())
    }

    fun openLegal() {
        navigateTo(SettingsNavigation.MKITAbout())
    }

    fun openWebsite() {
        // With no environment the click does nothing.
        environment?.let {
            navigateTo(SettingsNavigation.ShowTransactionsPage(it.transactionsUrl))
        }
    }

    override fun onCleared() {
        disposables.dispose()

        super.onCleared()
    }

    fun logout() {
        if (userManager.loginState == LoginState.LOGGED_IN) {
            // The sign-out progress is shown before logout starts. doFinally then hides it
            // whether logout succeeds or fails. Failures are only logged as
            // warnings.
            navigateTo(SettingsNavigation.SignOut(true))
            userManager.logout(true)
                .doFinally { onLogoutFinished() }
                .subscribe({ ignore() }, Logger2::w)
                .addTo(disposables)
        } else {
            // Any state other than LOGGED_IN skips logout and goes to sign-in.
            navigateTo(SettingsNavigation.MKITSignUp())
        }
    }

    private fun onLogoutFinished() {
        navigateTo(SettingsNavigation.SignOut(false))
    }

    private fun ignore() {}

    fun getLoginState(): LiveData<LoginState> {
        return loginStateLiveData
    }
}
