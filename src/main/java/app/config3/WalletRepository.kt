/*
 * Wraps the GraphQL wallet and purchase calls in RxJava Singles and keeps the latest silver and
 * gold wallets in BehaviorSubjects that observers can follow. fetchSilverWallet maps the account
 * query into a SilverWallet, may reject a disabled one, and publishes what it emits. The reset
 * methods push empty wallets into the subjects. Purchase verification and cache invalidation
 * return Booleans and leave the subjects untouched.
 */
package app.config3

import api.graphql.GraphQlApiClient
import com.daltanor.cortex.exceptions.DisburseException
import com.daltanor.cortex.exceptions.VerifyPurchaseException
import com.daltanor.cortex.exceptions.WalletDisabledException
import com.daltanor.cortex.models.api.gold.DisburseGoldResponse
import com.daltanor.cortex.models.api.wallet.GoldWallet
import com.daltanor.cortex.models.api.wallet.SilverWallet
import com.daltanor.cortex.models.graphql.InvalidateSilverBalanceCacheMutation
import com.daltanor.cortex.models.graphql.SilverWalletQuery
import com.daltanor.cortex.models.graphql.VerifyGooglePlayPurchaseMutation
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class WalletRepository internal constructor(private val apiGraphQL: GraphQlApiClient) {

    private val silverSubject: BehaviorSubject<SilverWallet> = BehaviorSubject.create<SilverWallet>()

    private val goldSubject: BehaviorSubject<GoldWallet> = BehaviorSubject.create<GoldWallet>()

    /**
     * Exposes the subject itself rather than an Observable view, so holders can also push values
     * into it.
     */
    val silverWalletSubject
        get() = silverSubject

    val goldWalletSubject
        get() = goldSubject

    fun getGoldWallet(): Single<GoldWallet> {
        return Single.just(GoldWallet.EMPTY)
            .subscribeOn(Schedulers.io())
            .doOnSuccess { wallet ->
                goldSubject.onNext(wallet)
            }
            .doOnError {
                goldSubject.onNext(GoldWallet.EMPTY)
            }
    }

    /**
     * doOnSuccess comes after the disabled check, so a rejected wallet is never published. With
     * failIfDisabled true, a disabled wallet ends in WalletDisabledException; with false, it is
     * emitted and published like any other wallet.
     */
    fun fetchSilverWallet(failIfDisabled: Boolean = true): Single<SilverWallet> {
        return apiGraphQL.getSilverWallet()
            .map { it.toSilverWallet() }
            .flatMap { it.failIfDisabled(failIfDisabled) }
            .subscribeOn(Schedulers.io())
            .doOnSuccess { silverSubject.onNext(it) }
    }

    fun verifyGooglePlayPurchase(
        purchaseSignData: String,
        purchaseSignature: String
    ): Single<Boolean> {
        // Emits true or fails, and never emits false: any result without success == true is thrown
        // as VerifyPurchaseException, which map turns into an error. Unlike the wallet calls, no
        // scheduler is set here.
        return apiGraphQL
            .verifyGooglePlayPurchase(purchaseSignData, purchaseSignature)
            .map { it.checkPurchaseVerified() }
    }

    private fun SilverWalletQuery.AccountInfo.toSilverWallet(): SilverWallet {
        return SilverWallet(this)
    }

    /**
     * Any successful response maps to true, and errors from the client pass through unchanged.
     * silverSubject is not refreshed by this call.
     */
    fun invalidateSilverCache(): Single<Boolean> {
        return apiGraphQL.invalidateSilverBalanceCache()
            .subscribeOn(Schedulers.io())
            .map { it.alwaysTrue() }
    }

    private fun InvalidateSilverBalanceCacheMutation.SilverBalanceCacheInvalidate.alwaysTrue() =
        true

    private fun SilverWallet.failIfDisabled(failIfDisabled: Boolean): Single<SilverWallet> {
        return if (isDisabled && failIfDisabled) {
            Single.error(WalletDisabledException("Wallet disabled"))
        } else {
            Single.just(this)
        }
    }

    private fun VerifyGooglePlayPurchaseMutation.GooglePlayVerifyPurchase.checkPurchaseVerified(): Boolean {
        // A null success counts as a failure. The server message is used when present; otherwise a
        // fixed placeholder is used.
        if (success == true) return true
        else throw VerifyPurchaseException(
            message ?: "??"
        )
    }

    fun resetGoldWallet() {
        goldSubject.onNext(GoldWallet.EMPTY)
    }

    /**
     * Current observers of silverWalletSubject receive EMPTY_OBJECT at once, and later subscribers
     * get it as the replayed value until the next successful fetch.
     */
    fun resetSilverWallet() {
        silverSubject.onNext(SilverWallet.EMPTY_OBJECT)
    }


    fun disburseGold(
        purchaseToken: String,
        productId: String,
        userEmail: String
    ): Single<DisburseGoldResponse> {
        return Single.error(DisburseException("Not supported"))
    }
}
