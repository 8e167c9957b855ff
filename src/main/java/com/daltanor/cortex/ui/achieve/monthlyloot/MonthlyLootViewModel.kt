/*
 * Drives the monthly loot screen: it exposes the current loot cycle and daily claim results as
 * LiveData, and sends navigation states for logout, first view and day selection. In init,
 * non-empty cycles from the manager's subject become success resources in lootCycle, and a change
 * of user UUID either sends Idle on logout or triggers fetchMonthlyLoot. fetchMonthlyLoot posts
 * loading and errors itself, but successful cycles reach lootCycle only through that subject
 * subscription. lastResetTime is set by setLastResetTime and cleared by updateCycleFlag, and it
 * decides whether the view scrolls to today.
 */
package com.daltanor.cortex.ui.achieve.monthlyloot

import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.trackMonthlyLootDataLoaded
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.ui.LootDay
import com.daltanor.cortex.models.ui.MonthlyLootCycle
import com.daltanor.cortex.models.user.CortexUser
import com.daltanor.cortex.ui.base.BaseViewModel
import app.dialog2.SingleLiveEvent
import io.reactivex.disposables.CompositeDisposable
import logging.Logger2
import app.loot.ClaimedLootDayReward
import app.loot.LootViewState
import app.loot.MonthlyLootCycleViewData
import ads.CortexUserManager
import ads.ErrorMessageMapper
import com.daltanor.cortex.managers.LoginState
import app.di.factory.UserPreferences
import achievement.MonthlyLootManager
import app.util.TimeUtils
import app.util.addTo

class MonthlyLootViewModel(
    private val application: CortexApplication,
    private val cortexUserManager: CortexUserManager,
    private val rewardsRepository: MonthlyLootManager,
    private val cortexPref: UserPreferences,
    private val analyticsManager: AnalyticsManager,
    private val errorMessageManager: ErrorMessageMapper
) : BaseViewModel() {
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Claim outcomes are kept apart from lootCycle: loading, then either success with the claimed
     * day and reward, or an error with a mapped description.
     */
    private val claimResult: SingleLiveEvent<Resource<ClaimedLootDayReward>> =
        SingleLiveEvent<Resource<ClaimedLootDayReward>>()

    private val lootCycle: MutableLiveData<Resource<MonthlyLootCycleViewData>> = MutableLiveData()

    val claimResultLiveData: LiveData<Resource<ClaimedLootDayReward>>
        get() = claimResult

    // Used to decide whether a daily reset is still due.
    private var lastResetTime: Long? = null

    /**
     * Read once, on first access of isDailyLootSupported, and kept for the life of the view model
     * even if the preference changes later.
     */
    private val dailyLootSupported = lazy {
        cortexPref.isShowVerboseInformationOnUI
    }

    /**
     * distinctUntilChanged builds a new LiveData on each get, so callers should observe one
     * returned instance rather than read the property repeatedly.
     */
    val lootCycleLiveData: LiveData<Resource<MonthlyLootCycleViewData>>
        get() = lootCycle.distinctUntilChanged()

    val isDailyLootSupported: Boolean
        get() = dailyLootSupported.value

    init {
        rewardsRepository.getMonthlyLootCycleSubject()
            .filter { !it.isEmpty() }
            .map {
                // Scrolling is requested only after the intro has been shown and a reset is due;
                // for example, hasMonthlyLootInfoShown true with lastResetTime null gives
                // scrollToCurrentDay true.
                Resource.success(
                    MonthlyLootCycleViewData(
                        monthlyLootCycle = it,
                        scrollToCurrentDay = cortexPref.hasMonthlyLootInfoShown && isResetDue()
                    )
                )
            }
            .subscribe(lootCycle::postValue)
            .addTo(disposables)

        // If the current user changes, refresh.
        cortexUserManager.getCortexUserSubject()
            .distinctUntilChanged { prev, curr -> prev.razerUserUUID == curr.razerUserUUID }
            .subscribe { cortexUser: CortexUser ->
                Logger2.i("distinctUntilChanged: fetchMonthlyLoot")
                // Users are compared only by razerUserUUID, so a login-state change for the same
                // UUID never reaches this branch.
                if (cortexUser.loginState == LoginState.LOGGED_OUT) {
                    navigateNow(LootViewState.Idle)
                } else {
                    fetchMonthlyLoot()
                }
            }
            .addTo(disposables)
    }

    private fun fetchMonthlyLoot() {
        // Keeps the previous data inside the loading resource, so the UI can go on drawing it
        // while the request runs.
        lootCycle.postValue(Resource.loading(lootCycle.value?.data))
        rewardsRepository
            .fetchMonthlyLootCycle()
            .subscribe(
                { data: MonthlyLootCycle ->
                    if (cortexPref.nextMonthlyLootDailyResetTime != data.nextDailyResetTime) {
                        // Analytics fire only when the server's next reset time differs from the
                        // stored one, so repeated fetches within one daily period are tracked
                        // once.
                        analyticsManager.trackMonthlyLootDataLoaded(
                            data.todayNumber,
                            data.missedClaimChances
                        )
                        cortexPref.nextMonthlyLootDailyResetTime = data.nextDailyResetTime
                    }

                    // This is the first time this user is seeing the monthly loot, so toggle it.
                    if (!cortexPref.hasMonthlyLootInfoShown) {
                        // The flag is set before navigating, so the Toggled state is sent only on
                        // the first successful fetch while the flag is unset.
                        cortexPref.hasMonthlyLootInfoShown = true
                        navigateNow(
                            LootViewState.Toggled(flag = isResetDue())
                        )
                    }
                },
                { error: Throwable ->
                    Logger2.e(error)
                    // Unlike claim errors, the raw throwable is posted without a mapped
                    // description.
                    lootCycle.postValue(
                        Resource.error(error)
                    )
                }
            ).addTo(disposables)
    }

    /**
     * Null while lootCycle holds no data; the claim and day-click handlers then return without
     * action.
     */
    private val currentCycle: MonthlyLootCycle?
        get() = lootCycle.value?.data?.monthlyLootCycle

    private fun isResetDue(): Boolean {
        // Due when no reset time is recorded or it has already passed; for example, lastResetTime
        // 1000 with now 1500 gives true, and lastResetTime 2000 gives false.
        return (lastResetTime == null || lastResetTime!! < TimeUtils.now())
    }

    private fun claimLoot(lootDay: LootDay) {
        claimResult.postValue(Resource.loading())
        rewardsRepository
            .claimDailyLoot(lootDay)
            .map { reward -> ClaimedLootDayReward(lootDay, reward) }
            .subscribe(
                { claimDailyLoot ->
                    claimResult.postValue(
                        Resource.success(claimDailyLoot)
                    )
                },
                { error ->
                    Logger2.e(error)
                    claimResult.postValue(
                        Resource.error(errorMessageManager.getErrorDescription(error), error)
                    )
                }
            )
            .addTo(disposables)
    }

    private fun tryClaimToday() {
        val monthlyLootCycle: MonthlyLootCycle? = currentCycle
        val todayLootDay: LootDay? = monthlyLootCycle?.today

        when {
            // Checks run in this order, so an unavailable cycle is reported before a missing or
            // claimed day, and only an unclaimed today reaches claimLoot.
            monthlyLootCycle == null || !monthlyLootCycle.isAvailable -> application.debugToast(
                "Loot cycle not available"
            )

            todayLootDay == null -> application.debugToast(
                "Today's loot not found"
            )

            todayLootDay.isClaimed -> application.debugToast(
                "Today's loot already claimed"
            )

            else -> claimLoot(todayLootDay)
        }
    }

    fun setLastResetTime(monthlyLootCycle: MonthlyLootCycle) {
        // isResetDue stays false until the clock passes this time or updateCycleFlag clears it.
        lastResetTime = monthlyLootCycle.nextDailyResetTime
    }

    fun onClaimButtonClicked() {
        val user = cortexUserManager.currentCortexUser
        // Uses the current user's own flag, not the cached isDailyLootSupported property;
        // unsupported users get Enabled, carrying whether they are logged out.
        if (user.isDailyLootSupported) {
            val cycle = currentCycle ?: return
            // Positive values are formatted as a time and others are logged raw; for example, -300
            // logs "-300ms until reset".
            val msUntilNextReset = cycle.nextDailyResetTime - TimeUtils.now()
            Logger2.i(
                "onClaimButtonClicked: ${
                    if (msUntilNextReset > 0) {
                        TimeUtils.formatGmtTime(msUntilNextReset)
                    } else {
                        "${msUntilNextReset}ms"
                    }
                } until reset"
            )
            // A claimed day refetches only after the reset time has passed; an unclaimed day
            // claims if the cycle is available, otherwise a passed reset refetches, and any other
            // case does nothing.
            if (cycle.isTodayRewardClaimed) {
                // If enough time has passed, we should fetch new loot.
                if (cycle.isPastNextDailyResetTime) {
                    fetchMonthlyLoot()
                }
            } else if (cycle.isAvailable) {
                tryClaimToday()
            } else if (cycle.isPastNextDailyResetTime) {
                fetchMonthlyLoot()
            }
        } else {
            navigateTo(LootViewState.Enabled(user.loginState == LoginState.LOGGED_OUT))
        }
    }

    fun retryFetch() {
        Logger2.i("onErrorRetryButtonClicked: fetchMonthlyLoot")
        fetchMonthlyLoot()
    }

    fun dismissMonthlyLoot() {
        navigateTo(LootViewState.Toggled())
    }

    fun updateCycleFlag(shouldScroll: Boolean) {
        if (!shouldScroll) return

        // Clearing this makes isResetDue true, so cycles arriving later from the subject also ask
        // to scroll.
        lastResetTime = null
        // If loaded data is being shown, tell the UI that it needs to scroll to today's data.
        if (lootCycle.value?.status == 1) {
            val currentCycle = lootCycle.value
            if (currentCycle != null) {
                lootCycle.postValue(
                    currentCycle.copy(
                        data = currentCycle.data?.copy(
                            scrollToCurrentDay = true
                        )
                    )
                )
            }
        }
    }

    fun onDayClicked(lootDay: LootDay) {
        val cycle = currentCycle ?: return
        // Today's tile behaves like the claim button, other bonus days open DaySelected, and any
        // other day is ignored.
        if (lootDay.dayNumber == cycle.todayNumber) {
            onClaimButtonClicked()
        } else if (lootDay.isBonus) {
            navigateTo(LootViewState.DaySelected(lootDay))
        }
    }

    fun onTimerEnd() {
        Logger2.i("onTimerEnd: fetchMonthlyLoot")
        // Refetches without checking whether the reset time has actually passed.
        fetchMonthlyLoot()
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
