package com.daltanor.cortex.ui.tapjoy

import androidx.lifecycle.MutableLiveData
import com.daltanor.cortex.exceptions.WalletDisabledException
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.ErrorMessageManager
import com.daltanor.cortex.network.GraphQLException
import achievement.DiscoverRepository
import com.daltanor.cortex.ui.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

/**
 * Currency sale popup of a time-limited Tapjoy campaign: opens the campaign's offerwall and keeps
 * the countdown on the campaign's current end time.
 */
class TapjoyCurrencySaleViewModel(
    private val discoverRepository: DiscoverRepository,
    private val userManager: CortexUserManager,
    private val errorMessageManager: ErrorMessageManager
) : BaseViewModel() {

    private val disposable = CompositeDisposable()

    val isLoading = MutableLiveData<Boolean>()

    /**
     * End time of the time-limited campaign each time the discover content picks it again.
     */
    val campaignEndTimeLiveData = MutableLiveData<Long>()

    init {
        discoverRepository.getTapjoyMetaSubject()
            .subscribe({ meta ->
                meta.getCampaignExpireTime()?.let { campaignEndTimeLiveData.postValue(it) }
            }, Timber::w)
            .addTo(disposable)
    }

    /**
     * The offerwall opens only for a device that opted in to Tapjoy and a user who can earn ad
     * rewards; a user who cannot is asked to sign in.
     */
    fun onTapjoyCardClicked(placementName: String) {
        val status = discoverRepository.getTapjoySetupStatus()
        val isTapjoyUserSupported = userManager.getCortexUser().isAdRewardSupported
        Timber.i("onTapjoyCardClicked: placementName=$placementName status=$status isTapjoyUserSupported=$isTapjoyUserSupported")
        when {
            status.isOptIn && isTapjoyUserSupported -> {
                isLoading.postValue(true)
                discoverRepository.fetchPlacement(placementName)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { isLoading.postValue(false) }
                    .subscribe({
                        navigateTo(TapjoyCurrencySaleNavigation.TapjoyOfferwallContent(it))
                    }, {
                        Timber.w(it)
                        val isImportant = it is GraphQLException || it is WalletDisabledException
                        navigateTo(
                            TapjoyCurrencySaleNavigation.TapjoyOfferwallError(
                                errorMessageManager.get(it),
                                isImportant
                            )
                        )
                    })
                    .addTo(disposable)
            }
            status.isOptIn -> navigateTo(TapjoyCurrencySaleNavigation.OfferwallLoginDialog())
            else -> isLoading.postValue(false)
        }
    }

    override fun onCleared() {
        disposable.dispose()
        super.onCleared()
    }
}
