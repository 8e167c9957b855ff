/*
 * Loads the wallet together with the environment's transactions URL and publishes the result as a
 * `Resource` in `transactions`. `refresh` (and `retry`, which calls it) first posts a loading
 * resource. It then zips the URL with `walletRepository.fetchSilverWallet()` on the IO scheduler,
 * and the result ends as a success or an error resource. A missing environment becomes an error
 * before the wallet result matters. Subscriptions are held in `disposables` until `onCleared`.
 */
package com.daltanor.cortex.ui.inventory.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.daltanor.cortex.repositories.WalletRepository
import com.daltanor.cortex.managers.ErrorMessageManager
import app.config.GoldEnvironment
import app.transaction.TransactionsViewData
import app.util.addTo
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.api.wallet.SilverWallet
import com.daltanor.cortex.ui.base.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class TransactionsViewModel(
    private var environment: GoldEnvironment?,
    private val errorMessageManager: ErrorMessageManager,
    private val walletRepository: WalletRepository
) : BaseViewModel() {
    private val disposables = CompositeDisposable()
    private val transactions = MutableLiveData<Resource<TransactionsViewData>>()

    private fun combineWallet(
        url: String,
        silverWallet: SilverWallet
    ): TransactionsViewData {
        return TransactionsViewData(url, silverWallet)
    }

    private fun onWalletLoaded(data: TransactionsViewData) {
        transactions.postValue(Resource.success(data))
    }

    private fun onWalletError(error: Throwable) {
        // The error resource carries both the message from `errorMessageManager` and the original
        // throwable.
        transactions.postValue(Resource.error(errorMessageManager.get(error), error))
    }

    override fun onCleared() {
        disposables.dispose()

        super.onCleared()
    }

    fun getTransactions(): LiveData<Resource<TransactionsViewData>> {
        return transactions
    }

    fun retry() {
        refresh()
    }

    fun refresh() {
        // Loading is posted before any work starts, so observers see it even if the zip fails at
        // once.
        transactions.postValue(Resource.loading())

        // `zip` emits only when both sources succeed. If either fails, the combined single fails
        // once and `onWalletError` handles it.
        Single.zip(
            environment?.transactionsUrl?.let { Single.just(it) }
                ?: Single.error(Exception("Gold ENV not available")),
            walletRepository.fetchSilverWallet(),
            ::combineWallet
        )
            .subscribeOn(Schedulers.io())
            .subscribe(::onWalletLoaded, ::onWalletError)
            .addTo(disposables)
    }
}
