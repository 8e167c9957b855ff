/*
 * Combines the elite rank list with the user's level info into a UserEliteRank and publishes the
 * outcome as a Resource in a BehaviorSubject. The rank list comes from the caller, from the last
 * cached list, or from a new fetch. A new fetch also drives a second subject through loading,
 * success and error states. Either input can be supplied to skip its query. The two are zipped, so
 * any failure or a missing rank yields an error resource.
 */
package achievement

import app.config3.EliteRankLoader
import com.daltanor.cortex.sources.UserSource as UserRepository
import app.util.addTo
import com.daltanor.cortex.exceptions.FeatureNotAvailableException
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.api.profile.EliteRank
import com.daltanor.cortex.models.api.profile.LevelInfo
import com.daltanor.cortex.managers.CortexUserManager
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

class UserEliteRankLoader(
    private val userSource: UserRepository,
    private val eliteRankSource: EliteRankLoader,
    private val userManager: CortexUserManager
) {

    private val disposables = CompositeDisposable()

    private val userEliteRankSubject = BehaviorSubject.create<Resource<UserEliteRank>>()
    fun getUserEliteRankSubject(): BehaviorSubject<Resource<UserEliteRank>> = userEliteRankSubject

    private val eliteRanksSubject = BehaviorSubject.create<Resource<List<EliteRank>>>()
    fun getEliteRanksSubject(): BehaviorSubject<Resource<List<EliteRank>>> = eliteRanksSubject

    /**
     * The default is read at call time, so a list cached by an earlier fetch avoids a second rank
     * query.
     */
    fun fetchUserEliteRank(
        levelInfo: LevelInfo? = null,
        eliteRanks: List<EliteRank>? = getEliteRanksSubject().value?.data
    ) {
        // Null and empty both count as absent, so an empty cached list triggers a fetch.
        val eliteRanksSingle: Single<List<EliteRank>> = if (eliteRanks == null || eliteRanks.isEmpty()) {
            queryEliteRanks()
        } else {
            Single.just(eliteRanks)
        }

        val levelInfoSingle: Single<LevelInfo> = if (levelInfo == null) {
            userSource.queryLevelInfo(null)
        } else {
            Single.just(levelInfo)
        }

        // Results reach the subject through the doOn callbacks, so the final subscriber only needs
        // to log. subscribeOn moves the subscription onto the io scheduler.
        Single.zip(eliteRanksSingle, levelInfoSingle, BiFunction(::buildUserEliteRank))
            .doOnSuccess(::onUserEliteRankSuccess)
            .doOnError(::onUserEliteRankError)
            .subscribeOn(Schedulers.io())
            .subscribe(::onUserEliteRankNext) { Timber.w(it) }
            .addTo(disposables)
    }

    private fun buildUserEliteRank(eliteRanks: List<EliteRank>, levelInfo: LevelInfo): UserEliteRank {
        Timber.i("fetchUserEliteRank: eliteRanks = $eliteRanks")
        Timber.i("fetchUserEliteRank: levelInfo = $levelInfo")
        // A level info with no eliteRank throws here. Zip turns that into an error, and the
        // subject receives Resource.error.
        val userEliteRank = levelInfo.eliteRank ?: throw FeatureNotAvailableException("User has no level")
        // The next rank is picked by the user's level, with a missing level counted as 0.
        val nextEliteRank = with(EliteRank) { eliteRanks.getUserNextEliteRank(levelInfo.level ?: 0L) }
        return UserEliteRank(
            levelInfo = levelInfo,
            currentRank = userEliteRank,
            nextRank = nextEliteRank
        )
    }

    private fun onUserEliteRankSuccess(userEliteRank: UserEliteRank) {
        Timber.i("fetchUserEliteRank: success $userEliteRank")
        userEliteRankSubject.onNext(Resource.success(userEliteRank))
    }

    private fun onUserEliteRankError(error: Throwable) {
        Timber.i("fetchUserEliteRank: error = $error")
        userEliteRankSubject.onNext(Resource.error(error))
    }

    private fun onUserEliteRankNext(userEliteRank: UserEliteRank): Unit = Unit

    private fun queryEliteRanks(): Single<List<EliteRank>> {
        val eliteRanks = eliteRanksSubject.value?.data
        // The loading state carries the previous list, so observers can keep showing it during the
        // refresh.
        eliteRanksSubject.onNext(Resource.loading(eliteRanks))

        return eliteRankSource.fetchEliteRanks()
            .doOnSuccess(::onEliteRanksSuccess)
            .doOnError(::onEliteRanksError)
    }

    private fun onEliteRanksSuccess(eliteRanks: List<EliteRank>) {
        eliteRanksSubject.onNext(Resource.success(eliteRanks))
    }

    private fun onEliteRanksError(error: Throwable) {
        eliteRanksSubject.onNext(Resource.error(error))
    }
}
