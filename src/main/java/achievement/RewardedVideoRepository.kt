/*
 * Tracks rewarded-video records and turns placement events into reward notifications. In the
 * constructor it subscribes to the source's placement states, which are handled on an io thread. A
 * ContentShow state marks the stored record as started. A dismiss state marks it as completed or
 * dismissed and publishes a RewardedVideoWatched event on watchedEvents. The event is sent only
 * the first time for each record, and only if the reward is unclaimed. Records are read and saved
 * through the record repository on io; the handlers block on those calls.
 */
package achievement

import androidx.annotation.WorkerThread
import ads.RewardSource
import ads.RewardedVideoSource
import app.data.RewardedVideoRecordRepository
import app.util.TaggedLogger
import app.util.addTo
import com.daltanor.cortex.db.models.RewardedVideoRecord
import com.daltanor.cortex.models.ContentShow
import com.daltanor.cortex.models.PlacementState
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.RewardedVideo
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import logging.Logger2

class RewardedVideoRepository(
        private val rewardedVideoRecordModel: RewardedVideoRecordRepository,
        private val rewardedVideoSource: RewardedVideoSource
) : TaggedLogger {

    override fun isVerboseLoggingEnabled() = false
    override fun getLogTag() = "RewardedVideoRepository"
    override fun isLoggingEnabled() = true

    private val disposables = CompositeDisposable()

    /**
     * This is a PublishSubject, so subscribers only receive events raised after they subscribe;
     * earlier events are not replayed.
     */
    val watchedEvents: io.reactivex.subjects.PublishSubject<RewardedVideoWatched> = io.reactivex.subjects.PublishSubject.create()

    init {
        rewardedVideoSource.getPlacementStates()
                .observeOn(Schedulers.io())
                .subscribe(this::onPlacementStateChanged)
                .addTo(disposables)
    }

    fun showPlacement(placementType: RewardSource) {
        rewardedVideoSource.showPlacement(placementType)
    }

    /** The placement was dismissed: its video is dropped, so observers see no video for it. */
    fun clearPlacement(placementType: RewardSource) {
        // The source keeps the latest value per placement, and observeVideo hands out the same
        // subject. Pushing an empty resource therefore replaces the video for current and later
        // observers alike.
        rewardedVideoSource.getVideoResources(placementType).onNext(Resource.empty())
    }

    fun observeVideo(placementType: RewardSource): io.reactivex.subjects.BehaviorSubject<Resource<RewardedVideo>> {
        return rewardedVideoSource.getVideoResources(placementType)
    }

    fun getRewardedVideoRecord(placementInstanceId: String): Single<RewardedVideoRecord> {
        logDebug("getRewardedVideoRecord: $placementInstanceId")
        return rewardedVideoRecordModel.getRecord(placementInstanceId).subscribeOn(Schedulers.io())
    }

    /**
     * Only the instance id is set here, and every flag keeps its default. The handlers below look
     * the record up by this id, so it must be saved before the video is shown.
     */
    fun createRecord(rewardedVideo: RewardedVideo): Single<RewardedVideoRecord> {
        val record = RewardedVideoRecord()
        record.placementInstanceId = rewardedVideo.instanceId
        return addRewardedVideoRecord(record)
    }

    fun addRewardedVideoRecord(obj: RewardedVideoRecord): Single<RewardedVideoRecord> {
        return Single.fromCallable {
            logDebug("addRewardedVideoRecord: $this")
            rewardedVideoRecordModel.saveRecords(obj)
            obj
        }.subscribeOn(Schedulers.io())
    }

    @WorkerThread
    private fun handleRewardedVideoShowed(state: PlacementState) {
        // States without an instance id cannot be matched to a record and are ignored.
        val instanceId = state.contentInstanceId ?: return
        try {
            // Runs on the io thread from the init subscription. A failure to load or save the
            // record is only logged, and the state is dropped.
            getRewardedVideoRecord(instanceId).flatMap { record ->
                record.isVideoStarted = true
                addRewardedVideoRecord(record)
            }.blockingGet().apply { logInfo("handleRewardedVideoShowed: $this") }
        } catch (error: Throwable) {
            logDebugDetails("handleRewardedVideoShowed: ${error.message}", null)
        }
    }

    @WorkerThread
    private fun handleRewardedVideoWatched(state: PlacementState) {
        val instanceId = state.contentInstanceId ?: return
        val staticId = state.contentStaticId

        // Set inside the flatMap lambda, which runs before blockingGet returns, so its value is
        // final when it is read below.
        var isFirstWatchedEvent = true
        try {
            val record =
                    getRewardedVideoRecord(instanceId).flatMap { record ->
                        if (!record.isVideoCompletedOrDismissed) {
                            record.isVideoCompletedOrDismissed = true
                        } else {
                            isFirstWatchedEvent = false
                        }
                        addRewardedVideoRecord(record)
                    }.blockingGet()
            logInfo("handleRewardedVideoWatched: $record")

            // For example, a second dismiss for the same instance finds the completed flag already
            // set. isFirstWatchedEvent then becomes false and only a warning is logged. A claimed
            // record is skipped the same way.
            if (!record.isClaimed && isFirstWatchedEvent) {
                // loadPlacement is waited on here, before the event is built, so the event is only
                // sent once the placement type is known.
                watchedEvents.onNext(RewardedVideoWatched(
                        contentStaticId = staticId,
                        rewardType = state.rewardType,
                        record = record,
                        rewardedVideoPlacementType = rewardedVideoSource.loadPlacement(staticId).blockingGet()))
            } else {
                Logger2.w("handleRewardedVideoWatched: Ignoring video watched event (Already claimed) $staticId $instanceId")
            }
        } catch (error: Throwable) {
            logError("handleRewardedVideoWatched", error)
        }
    }

    private fun onPlacementStateChanged(state: PlacementState) {
        logDebug("onPlacementStateChanged: [${state.javaClass.simpleName}] contentStaticId=${state.contentStaticId} contentInstanceId=${state.contentInstanceId}")
        // ContentShow is tested first, so such a state never reaches the dismiss check, even if
        // the source would also count it as a dismiss.
        when {
            state is ContentShow -> {
                Logger2.i("onPlacementStateChanged: handleRewardedVideoShowed")
                handleRewardedVideoShowed(state)
            }
            rewardedVideoSource.isContentDismiss(state) -> {
                Logger2.i("onPlacementStateChanged: Video watch. Waiting for use dismiss to handleRewardedVideoWatched")
                handleRewardedVideoWatched(state)
            }
            else -> {
                Logger2.i("onPlacementStateChanged: ignoring ${state.javaClass.simpleName}")
            }
        }
    }

}
