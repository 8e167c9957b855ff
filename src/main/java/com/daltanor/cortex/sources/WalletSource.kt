/*
 * Wraps the ApiGraphQL wallet, gold-disbursement and purchase-verification calls in RxJava
 * Singles. It keeps the latest silver and gold wallets in two BehaviorSubjects that callers
 * subscribe to through the observe methods. The query methods push each successful result into the
 * matching subject, and the clear methods push empty placeholders. The subjects are fed only while
 * a query Single is subscribed. A server reply not marked successful, or a disbursement missing
 * required fields, becomes an exception.
 */
package com.daltanor.cortex.sources

import com.daltanor.cortex.exceptions.DisburseException
import com.daltanor.cortex.exceptions.VerifyPurchaseException
import com.daltanor.cortex.exceptions.WalletDisabledException
import com.daltanor.cortex.models.api.gold.DisburseGoldResponse
import com.daltanor.cortex.models.api.wallet.GoldWallet
import com.daltanor.cortex.models.api.wallet.SilverWallet
import com.daltanor.cortex.network.ApiGraphQL
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.schedulers.Schedulers as s0

class WalletSource(private val apiGraphQL: ApiGraphQL) {
    /**
     * Each subject replays its last wallet to new subscribers but has no initial value, so
     * observers see nothing until a query or clear emits.
     */
    private val _silverWalletSubject = BehaviorSubject.create<SilverWallet>()
    private val _goldWalletSubject = BehaviorSubject.create<GoldWallet>()

    fun clearGoldWallet() {
        _goldWalletSubject.onNext(GoldWallet.EMPTY)
    }

    fun clearSilverWallet() {
        _silverWalletSubject.onNext(SilverWallet.EMPTY_OBJECT)
    }

    fun disburseGold(
        purchaseToken: String,
        productId: String,
        userEmail: String
    ): Single<DisburseGoldResponse> {
        return apiGraphQL
            .disburseGold(purchaseToken, productId, userEmail)
            .map {
                // success is nullable, so a null flag is handled the same as false.
                if (it.success == true) {
                    val disburseResponse = DisburseGoldResponse(it)
                    // A reply marked successful can still fail here. For example, goldAmount -5
                    // throws "goldAmount is less than 0", while 0 passes.
                    if (disburseResponse.goldAmount == null) throw DisburseException("goldAmount is null")
                    else if (disburseResponse.goldAmount!! < 0) throw DisburseException("goldAmount is less than 0")
                    else if (disburseResponse.goldCurrency == null) throw DisburseException("goldCurrency is null")
                    else if (disburseResponse.internalTransactionUuid == null) throw DisburseException(
                        "internalTransactionUuid is null"
                    )

                    return@map disburseResponse
                } else {
                    // A null message becomes "??", and the refund flag is true only when the
                    // server reports true.
                    throw DisburseException(
                        it.message ?: "??",
                        it.isRefundSuccess == true
                    )
                }
            }
            .doOnError(timber.log.Timber::e)
    }

    /**
     * Emits true once the server call succeeds, whatever the reply contains.
     */
    fun invalidateSilverBalanceCache(): Single<Boolean> {
        return this.apiGraphQL.invalidateSilverBalanceCache()
            .subscribeOn(s0.io())
            .map { it ->
                return@map true
            }
    }

    fun observeGoldWallet(): BehaviorSubject<GoldWallet> {
        return _goldWalletSubject
    }

    fun observeSilverWallet(): BehaviorSubject<SilverWallet> {
        return _silverWalletSubject
    }

    /**
     * On error, GoldWallet.EMPTY is pushed to observers before the error reaches the subscriber.
     */
    fun queryGoldWallet(): Single<GoldWallet> {
        return apiGraphQL.getGoldWallet()
            .map { GoldWallet(it) }
            .subscribeOn(s0.io())
            .doOnSuccess { _goldWalletSubject.onNext(it) }
            .doOnError { _goldWalletSubject.onNext(GoldWallet.EMPTY) }
    }

    fun querySilverWallet(errorOnDisabledWallet: Boolean = true): Single<SilverWallet> {
        return apiGraphQL.getSilverWallet()
            .map { SilverWallet(it) }
            .flatMap {
                // A disabled wallet fails the Single and is not published unless
                // errorOnDisabledWallet is false.
                if (it.isDisabled && errorOnDisabledWallet) Single.error(WalletDisabledException("Wallet disabled"))
                else Single.just(it)
            }
            .subscribeOn(s0.io())
            .doOnSuccess { _silverWalletSubject.onNext(it) }
    }

    fun verifyGooglePlayPurchase(
        purchaseSignData: String,
        purchaseSignature: String
    ): Single<Boolean> {
        return apiGraphQL.verifyGooglePlayPurchase(purchaseSignData, purchaseSignature)
            .map {
                // Failure throws instead of mapping to false, so this Single emits only true.
                if (it.success == true) {
                    return@map true
                } else {
                    throw VerifyPurchaseException(it.message ?: "??")
                }
            }

    }
}
