/*
 * Keeps account rows keyed by razerUUID through the DAO, creating or refreshing one on demand and
 * running two write tasks in the background. ensureAccount returns a Completable that the caller
 * must subscribe to. recordLogin and cleanupStaleAccounts subscribe themselves on the io
 * scheduler, log errors as warnings and keep their subscriptions in the shared
 * CompositeDisposable.
 */
package app.data

import com.daltanor.cortex.db.dao.RazerAccountDao
import app.util.TimeUtils
import app.util.addTo
import app.util.getOrNull
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.db.models.RazerAccount
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import logging.Logger2 as Logger
import java.util.Optional

class RazerAccountRepository(
    private val app: CortexApplication,
    private val razerAccountDao: RazerAccountDao
) {
    private val disposables = CompositeDisposable()

    fun ensureAccount(razerUUID: String, isGuest: Boolean): Completable {
        // Any error from getSingle becomes an empty Optional, so upsertAccount inserts a new
        // account instead of the stream failing.
        return razerAccountDao.getSingle(razerUUID)
            .map(::wrapAccount)
            .onErrorReturnItem(Optional.empty<RazerAccount>())
            .map { existingAccount ->
                upsertAccount(razerUUID, isGuest, existingAccount)
            }
            .ignoreElement()
    }

    fun recordLogin(razerUUID: String, timestampMillis: Long) {
        val disposable = Completable.fromAction {
            updateLoginTime(razerUUID, timestampMillis)
        }
            .subscribeOn(Schedulers.io())
            .subscribe(::onSuccessNoop, Logger::w)
        disposable.addTo(disposables)
    }

    fun cleanupStaleAccounts() {
        val disposable = Completable.fromAction(::removeStaleAccounts)
            .subscribeOn(Schedulers.io())
            .subscribe(::onCompleteNoop, Logger::w)
        disposable.addTo(disposables)
    }

    private fun wrapAccount(it: RazerAccount) = Optional.of(it)

    private fun onSuccessNoop() = Unit

    private fun onCompleteNoop() = Unit

    private fun upsertAccount(
        razerUUID: String,
        isGuest: Boolean,
        existingAccount: Optional<RazerAccount>
    ): Any {
        val wasEmpty = existingAccount.getOrNull() == null
        val account = existingAccount.getOrNull() ?: RazerAccount().apply {
            this.razerUUID = razerUUID
            createdAt = TimeUtils.now()
        }
        account.updatedAt = TimeUtils.now()
        account.isGuest = isGuest
        return if (wasEmpty) {
            razerAccountDao.insert(account)
        } else {
            razerAccountDao.update(account)
            Unit
        }
    }

    private fun updateLoginTime(razerUUID: String, timestampMillis: Long) {
        // Passes the login timestamp and the current time to the DAO's updateSilverBalance.
        razerAccountDao.updateSilverBalance(razerUUID, timestampMillis, TimeUtils.now())
    }

    private fun removeStaleAccounts() {
        // Passes the current time to updateAllGuestsAsClaimed.
        razerAccountDao.updateAllGuestsAsClaimed(TimeUtils.now())
    }
}
