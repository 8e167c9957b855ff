/*
 * Mirrors the user manager's login state into a LiveData and turns screen actions into navigation
 * events. The subscription made at construction caches each state in `loginState` and posts it to
 * `loginStateLiveData`. Any change after the first emitted state also navigates to
 * `TransactionState.Success`. The click handlers each map to one `navigateTo` call, and the
 * account and logout handlers branch on the current login state. Every subscription goes into
 * `disposables`, which `onCleared` disposes.
 */
package com.daltanor.cortex.ui.inventory.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.LoginState
import app.config.GoldEnvironment
import app.transaction.TransactionState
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
    /**
     * Null until the first emission, which lets the first state be told apart from a later change.
     */
    private var loginState: LoginState? = null

    init {
        userManager.loginStateSubject
            .subscribe(::onLoginStateChanged)
            .addTo(disposables)
    }

    private fun onLoginStateChanged(newState: LoginState) {
        val previousState = loginState

        // A change needs a previous state that differs from the new one. For example, a first
        // GUEST only posts, a later LOGGED_IN navigates, and a repeated LOGGED_IN only posts
        // again.
        if (previousState != null && previousState != newState) {
            navigateTo(TransactionState.Success())
        }

        this.loginState = newState
        // `postValue` lets this run on whatever thread the subject emits on.
        loginStateLiveData.postValue(newState)
    }

    fun onAccountClicked() {
        // This reads the user manager's current user, not the cached `loginState` field. Any state
        // other than LOGGED_IN and GUEST takes the `else` branch.
        when (userManager.cortexUser.loginState) {
            LoginState.LOGGED_IN -> navigateTo(TransactionState.Balance(false))
            LoginState.GUEST -> navigateTo(TransactionState.Idle())
            else -> navigateTo(TransactionState.Loading())
        }
    }

    fun openSupport() {
        navigateTo(TransactionState.Empty())
    }

    fun openHelp() {
        navigateTo(TransactionState.Refreshing())
    }

    fun openProfile() {
        navigateTo(TransactionState.Failure())
    }

    fun openLegal() {
        navigateTo(TransactionState.Cancelled())
    }

    /** The tutorials row: the same destination as [openLegal], which the other settings screen calls. */
    fun onTutorialsClicked() = openLegal()

    /** The about row: the same destination as [openProfile], which the other settings screen calls. */
    fun onAboutClicked() = openProfile()

    fun openWebsite() {
        // With no environment, nothing is navigated.
        environment?.let {
            navigateTo(TransactionState.OpenUrl(it.transactionsUrl))
        }
    }

    override fun onCleared() {
        disposables.dispose()

        super.onCleared()
    }

    fun logout() {
        if (userManager.loginState == LoginState.LOGGED_IN) {
            // `Expired(true)` is sent before the logout call starts. `onLogoutFinished` later
            // follows it with `Expired(false)`.
            navigateTo(TransactionState.Expired(true))
            userManager.logout(true)
                .doFinally { onLogoutFinished() }
                .subscribe({ ignore() }, Logger2::w)
                .addTo(disposables)
        } else {
            navigateTo(TransactionState.Loading())
        }
    }

    private fun onLogoutFinished() {
        navigateTo(TransactionState.Expired(false))
    }

    private fun ignore() {}

    fun getLoginState(): LiveData<LoginState> {
        return loginStateLiveData
    }
}
