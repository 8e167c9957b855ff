/*
 * View model for the gold purchase screen. It loads purchasable bundles on request, starts the
 * store's billing flow, and republishes the billing manager's processed purchases and processing
 * state as LiveData. Subscriptions made in init and loadBundles live in this class's own
 * disposable set. onCleared clears that set after it tells the billing manager to clear, and the
 * base class then clears its own set. onResume only asks the manager to refresh active purchases.
 */
package com.daltanor.cortex.ui.billing

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.dialog2.SingleLiveEvent
import app.util.addTo
import billing.ProcessedProduct
import com.android.billingclient.api.SkuDetails
import com.daltanor.cortex.exceptions.GoldWalletNotCreatedException
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.events.PurchaseGoldSuccess
import com.daltanor.cortex.models.ui.RazerGoldBundle
import com.daltanor.cortex.ui.base.BaseViewModel
import logging.Logger2
import io.reactivex.rxkotlin.Singles
import io.reactivex.disposables.CompositeDisposable
import com.daltanor.cortex.managers.BillingManager
import com.daltanor.cortex.managers.RewardManager as EventBus
import com.daltanor.cortex.managers.ErrorMessageManager as ErrorMessageMapper
import com.daltanor.cortex.managers.ProcessingState

class BillingViewModel(
    private val billingManager: BillingManager,
    private val rewardManager: EventBus,
    private val errorMessageManager: ErrorMessageMapper,
) : BaseViewModel() {

    private val _purchases = SingleLiveEvent<List<ProcessedProduct>>()
    val purchases: LiveData<List<ProcessedProduct>> = _purchases

    private val _bundles = MutableLiveData<Resource<List<RazerGoldBundle>>>()
    val bundles: LiveData<Resource<List<RazerGoldBundle>>> = _bundles

    private val disposables = CompositeDisposable()

    private val _processingResult = SingleLiveEvent<ProcessingState>()
    val processingResult: LiveData<ProcessingState> = _processingResult

    init {
        // Each emitted batch becomes a list of ProcessedProduct sorted by purchase time, oldest
        // first. A purchase counts as successful only when a disburse response exists and reports
        // success, and its amount falls back to 0.0 without one. An empty batch returns early, so
        // nothing is posted and no reward event is sent.
        billingManager.getProcessedPurchaseList()
            .subscribe { listOfFinishedProductResult ->
                val finishedProducts = listOfFinishedProductResult.map { result ->
                    ProcessedProduct(
                        purchase = result.purchase,
                        isSuccess = result.disburseGoldResponse?.success == true,
                        isRefunded = result.isRefunded,
                        amount = result.disburseGoldResponse?.goldAmount ?: 0.0,
                        currency = result.disburseGoldResponse?.goldCurrency,
                        errorMessage = result.error?.let { errorMessageManager.get(it) }
                    )
                }.sortedBy { product -> product.purchase.getPurchaseTime() }.takeIf { list ->
                    list.isNotEmpty()
                } ?: return@subscribe

                _purchases.postValue(finishedProducts)

                // The event carries the sum over every product in the batch; for example, amounts
                // 100.0 and 0.0 give 100.0.
                val amount = finishedProducts.sumOf { product -> product.amount }
                rewardManager.sendPurchaseEvent(PurchaseGoldSuccess(amount))
            }
            .addTo(disposables)

        billingManager.getProcessingState().subscribe { state ->
            _processingResult.postValue(state)
        }.addTo(disposables)
    }

    fun onResume() {
        billingManager.refreshActivePurchases()
    }

    fun loadBundles() {
        _bundles.postValue(Resource.loading())

        // Without a gold currency no store query is made, and the loading state is followed
        // straight away by the wallet error.
        if (billingManager.razerGoldCurrency == null) {
            _bundles.postValue(Resource.error(GoldWalletNotCreatedException()))
            return
        }
        // Zips the SKU items with the store's SKU details and matches them by product id
        Singles.zip(
            billingManager.queryGooglePlaySKUItems(),
            billingManager.fetchSkuDetails()
        ).subscribe(
            { (itemsResponse, skuDetailsResponse) ->
                val payload = skuDetailsResponse.map { skuDetails ->
                    RazerGoldBundle(
                        skuDetails,
                        itemsResponse.find { skuItem -> skuItem.productIds?.contains(skuDetails.getSku()) == true }
                    )
                }
                // Each store SKU detail becomes one bundle, paired with the first SKU item whose
                // product ids contain that SKU, or with null when none does. The list is then
                // ordered by sortIndex.
                _bundles.postValue(Resource.success(payload.sortedBy { bundle -> bundle.sortIndex }))
            },
            { throwable ->
                Logger2.error(throwable)
                // If either query fails, the zip fails as a whole, and the mapped error message
                // replaces the loading state.
                _bundles.postValue(Resource.error(errorMessageManager.get(throwable)))
            }
        )
            .addTo(disposables)
    }

    fun purchaseSku(activity: Activity, skuDetails: SkuDetails) {
        billingManager.launchBillingFlow(activity, skuDetails)
    }

    override fun onCleared() {
        billingManager.clear()

        disposables.clear()
        super.onCleared()
    }
}
