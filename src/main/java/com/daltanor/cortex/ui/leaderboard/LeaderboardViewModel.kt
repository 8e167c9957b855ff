/*
 * Exposes the repository's leaderboard content and selected bracket as LiveData and drives
 * leaderboard navigation from the login state. Both LiveData properties are created lazily, on
 * first access. The login subscription starts at construction, maps each login state to a
 * `LeaderboardState` navigation event, and lives in `disposables` until `onCleared`.
 * `selectBracket` stores the bracket in the repository, logs the tap and refetches. Fetch results
 * are not returned; they arrive through `contentSubject`, which `leaderboard` observes.
 */
package com.daltanor.cortex.ui.leaderboard

import androidx.lifecycle.LiveData
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.logSilverLeaderboardTap
import app.util.addTo
import app.util.toLiveData
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.api.leaderboard.BracketType
import com.daltanor.cortex.ui.base.BaseViewModel
import ads.CortexUserManager
import com.daltanor.cortex.managers.LoginState
import achievement.LeaderboardRepository
import io.reactivex.disposables.CompositeDisposable

class LeaderboardViewModel(
    private val cortexUserManager: CortexUserManager,
    private val analyticsManager: AnalyticsManager,
    private val leaderboardRepository: LeaderboardRepository
) : BaseViewModel() {

    private val disposables = CompositeDisposable()

    /**
     * The LiveData wraps the repository's subject, so it reflects fetches started by
     * `loadLeaderboard`.
     */
    val leaderboard: LiveData<Resource<LeaderboardContent>> by lazy {
        leaderboardRepository.contentSubject().toLiveData()
    }

    val selectedBracket: LiveData<BracketType> by lazy {
        leaderboardRepository.selectedBracketSubject2.toLiveData()
    }

    init {
        subscribeToLogin()
    }

    private fun subscribeToLogin() {
        cortexUserManager.loginStateObservable
            .subscribe(::onLoginStateChanged)
            .addTo(disposables)
    }

    private fun onLoginStateChanged(loginState: LoginState?) {
        // A null state, or any state not listed, triggers no navigation.
        when (loginState) {
            LoginState.LOGGED_IN -> {
                navigateTo(LeaderboardState.LeaderboardStateLoaded())
            }
            LoginState.GUEST -> {
                navigateTo(LeaderboardState.LeaderboardStateEmpty())
            }
            LoginState.LOGGED_OUT -> {
                navigateTo(LeaderboardState.LeaderboardStateError())
            }
            else -> {
            }
        }
    }

    fun selectBracket(bracketType: BracketType) {
        // Selecting the current bracket again neither logs analytics nor refetches.
        if (leaderboardRepository.selectedBracketType == bracketType) {
            // Already selected
            return
        }

        // The repository must be updated before `loadLeaderboard`, which reads
        // `selectedBracketType` for the fetch.
        leaderboardRepository.setSelectedBracketType(bracketType)
        analyticsManager.logSilverLeaderboardTap(bracketType)

        loadLeaderboard()
    }

    /**
     * `forceRefresh` defaults to false. The call is passed straight to the repository together
     * with the currently selected bracket.
     */
    fun loadLeaderboard(forceRefresh: Boolean = false) {
        leaderboardRepository.run {
            fetchLeaderboard(selectedBracketType, forceRefresh)
        }
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
