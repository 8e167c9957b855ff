/*
 * Tracks rewarded-video playback in database records and turns placement state changes into reward
 * events. The init block subscribes to the source's placement states on the io scheduler. A
 * ContentShow state marks a record as started, and watched states mark it completed. The first
 * completion of an unclaimed record is published on rewardedVideoWatched. Fetching and
 * per-placement subjects are delegated to RewardedVideoSource, while records are read and written
 * through DatabaseHelper on the io scheduler.
 */
package com.daltanor.cortex.repositories

import androidx.annotation.WorkerThread

import com.daltanor.cortex.db.DatabaseHelper
import com.daltanor.cortex.db.models.RewardedVideoRecord
import com.daltanor.cortex.managers.RewardedVideoPlacementType
import com.daltanor.cortex.managers.RewardedVideoSource
import com.daltanor.cortex.models.ContentShow
import com.daltanor.cortex.models.PlacementState
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.RewardedVideo
import com.daltanor.cortex.models.RewardedVideoCurrency
import com.daltanor.cortex.utils.LogHelper
import app.util.addTo

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class RewardedVideoRepository(
    private val databaseHelper: DatabaseHelper,
    private val rewardedVideoSource: RewardedVideoSource
) : LogHelper {

    override val isIncludeHashCode = false

    override val logTag = "RewardedVideoRepository"

    override val isIncludeThreadName = true

    override var isEnabled = true

    private val disposable = CompositeDisposable()

    /**
     * This is a hot stream with no replay, so a subscriber does not receive a RewardedVideoWatched
     * emitted before it attached.
     */
    val rewardedVideoWatched: PublishSubject<RewardedVideoWatched> =
        PublishSubject.create<RewardedVideoWatched>()

    /**
     * Subscribing here starts state handling as soon as the repository is built. Observing on io
     * lets the handlers below block on database calls.
     */
    init {
        rewardedVideoSource.placementStateSubject
            .observeOn(Schedulers.io())
            .subscribe(this::onPlacementStateChanged)
            .addTo(disposable)
    }

    fun getRewardedVideoSubject(placementType: RewardedVideoPlacementType): BehaviorSubject<Resource<RewardedVideo>> =
        rewardedVideoSource.getRewardedVideoSubject(placementType)

    fun fetchRewardedVideo(placementType: RewardedVideoPlacementType) {
        rewardedVideoSource.fetchRewardedVideo(placementType)
    }

    fun getRewardedVideoRecord(placementInstanceId: String): Single<RewardedVideoRecord> {
        v("getRewardedVideoRecord: $placementInstanceId")
        return databaseHelper.getRewardedVideoRecordByInstanceId(placementInstanceId)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Builds a fresh record that carries only the video's instanceId, so the handlers can later
     * find it by that id as placementInstanceId.
     */
    fun addRewardedVideoRecord(rewardedVideo: RewardedVideo): Single<RewardedVideoRecord> {
        val vr = RewardedVideoRecord()
        vr.placementInstanceId = rewardedVideo.instanceId

        return addRewardedVideoRecord(vr)
    }

    fun addRewardedVideoRecord(obj: RewardedVideoRecord): Single<RewardedVideoRecord> {
        // The write is deferred until subscription, and the same object is returned, so callers
        // receive exactly the record they passed in.
        return Single.fromCallable {
            v("addRewardedVideoRecord: $obj")
            databaseHelper.putRewardedVideoRecords(obj)
            obj
        }.subscribeOn(Schedulers.io())
    }

    @WorkerThread
    private fun handleRewardedVideoShowed(state: PlacementState) {
        // States without a content instance id are ignored. Any lookup or write failure, such as
        // an unknown id, is only logged.
        state.contentInstanceId?.let { contentInstanceId ->
            try {
                // This is a read-modify-write: the stored record is loaded, flagged as started and
                // saved back before blockingGet returns it.
                val record = getRewardedVideoRecord(contentInstanceId).flatMap {
                    it.isVideoStarted = true
                    addRewardedVideoRecord(it)
                }.blockingGet()

                i("handleRewardedVideoShowed: $record")
            } catch (t: Throwable) {
                w("handleRewardedVideoShowed: " + t.message)
            }
        }
    }

    @WorkerThread
    private fun handleRewardedVideoWatched(state: PlacementState) {
        state.contentInstanceId?.let { contentInstanceId ->
            val contentStaticId = state.contentStaticId
            // Only the first completion of a record may emit a watched event
            var isFirstWatchedEvent = true
            try {
                val record = getRewardedVideoRecord(contentInstanceId).flatMap {
                    // The flag is assigned inside the flatMap lambda, which runs during
                    // blockingGet, so it is settled before the check below.
                    if (!it.isVideoCompletedOrDismissed) {
                        it.isVideoCompletedOrDismissed = true
                    } else {
                        isFirstWatchedEvent = false
                    }

                    addRewardedVideoRecord(it)
                }.blockingGet()

                i("handleRewardedVideoWatched: $record")

                // A record that is already claimed, or that is seen completed a second time, emits
                // nothing. For example, two watched states for one instance produce one event.
                if (!record.isClaimed && isFirstWatchedEvent) {
                    val currency: RewardedVideoCurrency = state.rewardType
                    val rewardedVideoPlacementType: RewardedVideoPlacementType =
                        rewardedVideoSource.getRewardedVideoPlacementType(contentStaticId)
                            .blockingGet()
                    rewardedVideoWatched.onNext(
                        RewardedVideoWatched(
                            contentStaticId,
                            currency,
                            record,
                            rewardedVideoPlacementType
                        )
                    )
                } else {
                    timber.log.Timber.w("handleRewardedVideoWatched: Ignoring video watched event (Already claimed) $contentStaticId $contentInstanceId")
                }
            } catch (t: Throwable) {
                w("handleRewardedVideoWatched", t)
            }
        }
    }

    private fun onPlacementStateChanged(state: PlacementState) {
        v("onPlacementStateChanged: [${state.javaClass.simpleName}] contentStaticId=${state.contentStaticId} contentInstanceId=${state.contentInstanceId}")
        // ContentShow always goes to the started handler. Other states reach the watched handler
        // only when the source reports them as watched.
        when (state) {
            is ContentShow -> {
                timber.log.Timber.v("onPlacementStateChanged: handleRewardedVideoShowed")
                handleRewardedVideoShowed(state)
            }
            else -> if (rewardedVideoSource.isRewardedVideoWatched(state)) {
                timber.log.Timber.v("onPlacementStateChanged: Video watch. Waitng for use dismiss to handleRewardedVideoWatched")
                handleRewardedVideoWatched(state)
            } else {
                timber.log.Timber.v("onPlacementStateChanged: ignoring ${state.javaClass.simpleName}")
            }
        }
    }
}
