/*
 * Holds a career and its sorted achievement list for a detail screen, each as a Resource in
 * LiveData. setCareer or setCareerId must be called first, because refresh, onResume and every
 * observed event do nothing while careerId is null. Completions in this career, eligible push
 * messages and updated achievements all lead into fetchData. fetchData reuses a loaded career and
 * then either patches one achievement or refetches the list. All subscriptions share one
 * CompositeDisposable that is disposed in onCleared.
 */
package com.daltanor.cortex.ui.achieve.career

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import ads.CortexUserManager
import ads.ErrorMessageMapper
import ads.NetworkMonitor
import com.daltanor.cortex.repositories.AchievementRepository
import com.daltanor.cortex.ui.achieve.career.CareerDetailViewModelKt.AchievementComparator
import achievement.ui.AchievementViewModelMarker
import app.config3.RemoteConfigParser
import app.config3.RemoteConfigSource
import com.daltanor.cortex.ui.main.AchievementToastData
import app.util.addTo
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.api.achievement.Achievement
import com.daltanor.cortex.models.api.achievement.AchievementType
import com.daltanor.cortex.models.api.achievement.Career
import com.daltanor.cortex.models.events.PushMessage
import com.daltanor.cortex.models.user.CortexUser
import com.daltanor.cortex.repositories.PushMessageRepository
import com.daltanor.cortex.ui.base.BaseViewModel
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class CareerDetailViewModel(
    private val achievementRepository: AchievementRepository,
    private val pushMessageRepository: PushMessageRepository,
    private val remoteConfigSource: RemoteConfigSource,
    private val errorMessageManager: ErrorMessageMapper,
    private val cortexUserManager: CortexUserManager,
    private val networkManager: NetworkMonitor,
    private val gson: Gson
) : BaseViewModel() {

    private val achievementsLiveData = MutableLiveData<Resource<List<Achievement>>>()

    val achievements: LiveData<Resource<List<Achievement>>> get() = achievementsLiveData

    private val careerLiveData = MutableLiveData<Resource<Career>>()

    val career: LiveData<Resource<Career>> get() = careerLiveData

    private var careerId: String? = null

    private val disposables = CompositeDisposable()

    /**
     * Subscriptions start at construction, before careerId can be set, so events that arrive
     * earlier are dropped by the careerId checks.
     */
    init {
        observeSources()
    }

    /**
     * Runs the career step and then the achievement step. careerSource emits the career, or Unit
     * when the career is reused, and flatMap passes it to updateAchievementsList. The list is then
     * sorted and posted on the main thread, and an error in either step goes to postFetchError.
     */
    private fun fetchData(
        careerId: String,
        updatedAchievement: Achievement? = null
    ) {
        Timber.i("fetchData: careerId=$careerId updatedAchievement=$updatedAchievement")
        // Carries the current list into the loading state so the screen can keep showing it while
        // refetching.
        achievementsLiveData.postValue(Resource.loading(achievementsLiveData.value?.data))

        // When the career is reused, the Single only reposts the loaded career. Its Unit value is
        // ignored by updateAchievementsList.
        val careerSource = if (careerLiveData.value?.status != 1) {
            // Fetch the career unless it has already been loaded successfully
            achievementRepository.fetchCareer(careerId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { postCareerSuccess(it) }
        } else Single.fromCallable { loadCareerSingle() }

        (
            careerSource
                .flatMap { updateAchievementsList(updatedAchievement, careerId, it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::postAchievements, ::postFetchError)
            )
            .addTo(disposables)
    }

    /**
     * Returns Unit, which is what the reuse branch of fetchData emits; it only reposts the held
     * career and does nothing if no career data is present.
     */
    private fun loadCareerSingle() {
        careerLiveData.value?.data?.let { postCareerSuccess(it) }
    }

    private fun postCareerSuccess(career: Career) {
        careerLiveData.postValue(Resource.success(career))
    }

    /**
     * When an updated [Achievement] is given and the list is already loaded, only that individual
     * [Achievement] is replaced; otherwise the achievements of the career are fetched.
     */
    private fun updateAchievementsList(
        achievement: Achievement?,
        careerId: String,
        x: Any
    ) = if (achievement != null && achievementsLiveData.value?.status == 1) {
        // Works on a copy, so the list held in LiveData is not changed in place. An id that is not
        // in the list is ignored: with ids [a, b] and an update for c, [a, b] is posted unchanged.
        var achievements: MutableList<Achievement> = achievementsLiveData.value?.data?.toMutableList()
            ?: mutableListOf()
        val position = achievements.indexOfFirst { it.id == achievement.id }
        if (position >= 0) {
            achievements[position] = achievement
        }

        Single.just(achievements)
    } else {
        // Taken when no updated achievement is passed or the current list status is not 1; the x
        // argument is not used in either branch.
        achievementRepository.fetchAchievements(careerId)
    }

    private fun postAchievements(it: List<Achievement>) {
        // Both the patched list and the fetched list are posted in AchievementComparator order.
        val sortedAchievements = it.sortedWith(AchievementComparator)

        achievementsLiveData.postValue(Resource.success(sortedAchievements))
    }

    private fun postFetchError(t: Throwable) {
        achievementsLiveData.postValue(Resource.error(errorMessageManager.getErrorDescription(t), t))
        Timber.e(t)
    }

    private fun isPushEnabled(firebaseConfig: FirebaseRemoteConfig) = RemoteConfigParser.getAppConfig(
        firebaseConfig,
        gson
    )?.isAchievementPushMessageEnabled ?: false

    /**
     * Runs the newly completed check when achievement push is enabled or data-received is not
     * subscribed, and completes at once otherwise.
     */
    private fun shouldSkipPush(isPushEnabled: Boolean) = if (isPushEnabled || !pushMessageRepository.isDataReceivedSubscribed) {
        achievementRepository.checkForNewlyCompletedAchievements(true)
    } else {
        Completable.complete()
    }

    /**
     * Only the completion stream is subscribed on io and observed on the main thread; the other
     * streams run on whatever thread their sources emit on.
     */
    private fun observeSources() {
        // Observe achievement changes
        achievementRepository.observeNewlyCompletedAchievements()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .filter { matchesCareer(it) }
            .subscribe(::refreshOnCareerChange, Timber::w)
            .addTo(disposables)

        // Observe push messages
        pushMessageRepository.pushMessages
            .flatMap { checkPushEligibility(it) }
            .filter { shouldContinue(it) }
            .map { it.second }
            .filter { isAchievementProgressMessage(it) }
            .subscribe { handlePushMessage(it) }
            .addTo(disposables)

        // Observe updated achievement data
        pushMessageRepository.achievementSubject.subscribe {
            // Passes the changed achievement so that fetchData can patch it in place instead of
            // refetching the list.
            handleAchievementUpdate(it)
        }.addTo(disposables)

        cortexUserManager.getCortexUserSubject().subscribe(
            ::handleUserUpdate,
            Timber::w
        ).addTo(disposables)
    }

    /**
     * Only once-off achievements with this action trigger a refetch; all other push messages are
     * dropped.
     */
    private fun isAchievementProgressMessage(it: PushMessage) =
        it.action == "achievement_progress_changed" &&
            it.achievementType == AchievementType.OnceOff

    private fun handlePushMessage(message: PushMessage) {
        Timber.i("observePushMessage: fetchData")
        careerId?.let { careerId -> fetchData(careerId) }
    }

    private fun handleAchievementUpdate(it: Achievement) {
        Timber.i("observeUpdatedAchievementData: fetchData")
        careerId?.let { careerId -> fetchData(careerId, it) }
    }

    private fun handleUserUpdate(cortexUser: CortexUser) {
        // A user without achievement support causes navigation to DefaultViewModelMarker; a
        // supported user causes no action.
        if (!cortexUser.isAchievementSupported) {
            navigateTo(AchievementViewModelMarker.DefaultViewModelMarker())
        }
    }

    private fun matchesCareer(it: List<AchievementToastData>): Boolean {
        // False while careerId is unset. One item in the batch that belongs to this career is
        // enough to trigger a refetch.
        return careerId != null && it.any { c -> c.achievement.meta.careerId == careerId }
    }

    private fun refreshOnCareerChange(it: List<AchievementToastData>) {
        careerId?.let { careerId -> fetchData(careerId) }
    }

    /**
     * A failed config load yields false instead of an error, so the push message stream keeps
     * running after a bad fetch.
     */
    private fun checkPushEligibility(pushMessage: PushMessage): Observable<Pair<Boolean, PushMessage>> =
        remoteConfigSource.getConfig(networkManager.hasNetworkConnection())
            .map {
                val isPushEnabled = RemoteConfigParser.getAppConfig(it, gson)?.isAchievementPushMessageEnabled ?: false
                Pair(isPushEnabled, pushMessage)
            }
            .onErrorReturnItem(Pair(false, pushMessage))
            .toObservable()

    private fun shouldContinue(it: Pair<Boolean, PushMessage>) =
        it.first || !pushMessageRepository.isDataReceivedSubscribed

    fun refresh() {
        careerId?.let { careerId ->
            fetchData(careerId)
        }
    }

    /**
     * Only this setter posts the career. After setCareerId alone, careerLiveData has no status 1,
     * so the first fetchData fetches the career.
     */
    fun setCareer(career: Career) {
        careerId = career.meta.id
        careerLiveData.postValue(Resource.success(career))
    }

    fun setCareerId(careerId: String) {
        this.careerId = careerId
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    /**
     * On each resume, reloads the config, treating config errors as push disabled, runs the newly
     * completed check where shouldSkipPush calls for it, and refetches if a career is set.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        remoteConfigSource.getConfig(networkManager.hasNetworkConnection())
            .map { isPushEnabled(it) }
            .onErrorReturnItem(false)
            .flatMapCompletable { shouldSkipPush(it) }
            .subscribe()
            .addTo(disposables)

        careerId?.let {
            fetchData(it)
        }
    }
}
