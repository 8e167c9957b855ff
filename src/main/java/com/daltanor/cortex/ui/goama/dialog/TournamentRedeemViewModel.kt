/*
 * Supplies the redeem dialog with text taken from the media asset table and exposes the current
 * gold and silver wallet values. The query starts in init, and its subscription is disposed when
 * the view model is cleared.
 */
package com.daltanor.cortex.ui.goama.dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.daltanor.cortex.repositories.AssetsRepository
import com.daltanor.cortex.repositories.WalletRepository
import app.util.addTo
import com.daltanor.cortex.models.cms.MediaAssetTable
import com.daltanor.cortex.ui.base.BaseViewModel
import timber.log.Timber
import io.reactivex.disposables.CompositeDisposable

class TournamentRedeemViewModel constructor(
    private val walletRepository: WalletRepository,
    contentfulRepository: AssetsRepository,
) : BaseViewModel() {

    private val dialogContent: MutableLiveData<String> = MutableLiveData()
    fun getDialogContent(): LiveData<String> = dialogContent

    /**
     * Read anew from the repository on each access rather than cached.
     */
    val goldWallet get() = walletRepository.observeGoldWallet().getValue()

    val silverWallet get() = walletRepository.observeSilverWallet().getValue()

    private val disposables = CompositeDisposable()

    init {
        contentfulRepository.queryMediaAssetTable()
            .subscribe({ updateDialogContent(it) }, Timber::w)
            .addTo(disposables)
    }

    private fun updateDialogContent(table: MediaAssetTable) {
        // postValue lets the update arrive from a background thread; a table without dialog
        // content leaves the last posted value in place.
        table.tournamentRedeemDialogContent?.let { dialogContent.postValue(it) }
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
