/*
 * Loads leaderboard content for a bracket and publishes it as loading, success or error Resource
 * values on one BehaviorSubject. fetchLeaderboard marks the bracket as in flight and emits loading
 * with the previous data. It then runs queryLeaderboardContent, whose result or error clears that
 * mark. For EVENT the content is built from string resources and public events first, then a
 * second query fills in the ongoing or just-ended event's leaderboard. The selected bracket is
 * kept in preferences and mirrored in its own subject.
 */
package achievement

import com.daltanor.cortex.sources.ContentfulSource as ContentfulRepository
import app.di.factory.UserPreferences
import logging.Logger2
import app.util.TimeUtils
import app.util.addTo
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.api.leaderboard.BracketType
import com.daltanor.cortex.models.api.leaderboard.Leaderboard
import com.daltanor.cortex.models.api.leaderboard.PublicEvent
import com.daltanor.cortex.models.api.leaderboard.Ranking
import com.daltanor.cortex.models.cms.MediaAssetTable
import com.daltanor.cortex.models.cms.StringResources
import com.daltanor.cortex.ui.leaderboard.LeaderboardContent
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.ConcurrentHashMap

class LeaderboardRepository(
    private val leaderboardSource: app.config3.LeaderboardRepository,
    private val cortexPref: UserPreferences,
    private val contentfulSource: ContentfulRepository
) {
    /**
     * In-flight flag per bracket: set true before a query and reset only by the success or error
     * handler. A repeat fetch of the same bracket while it is pending returns early. Different
     * brackets may run at once, and all emit into the same subject.
     */
    @Volatile
    private var fetchingBrackets: MutableMap<BracketType, Boolean> = ConcurrentHashMap()

    private val contentSubject = BehaviorSubject.create<Resource<LeaderboardContent>>()

    /**
     * Same instance as contentSubject, returned by contentSubject().
     */
    private val exposedContentSubject by lazy { contentSubject }

    fun fetchLeaderboard(bracketType: BracketType, forceRefresh: Boolean) {
        val isFetchingLeaderboard = fetchingBrackets[bracketType] ?: false
        if (isFetchingLeaderboard) {
            Logger2.i("fetchLeaderboard isFetchingLeaderboard = true")
            return
        }

        fetchingBrackets[bracketType] = true

        Logger2.i("fetchLeaderboard $bracketType")

        val contentSubject = contentSubject
        val oldValue = contentSubject.value
        // Loading carries the last data so a refresh keeps old content visible; on the first fetch
        // that data is null.
        contentSubject.onNext(Resource.loading(oldValue?.data))

        // The subscription is kept in disposables, which is declared further down but initialized
        // before any call can reach here.
        queryLeaderboardContent(bracketType, forceRefresh)
            .subscribe(
                { handleFetchSuccess(bracketType, it) },
                { handleFetchError(bracketType, it) }
            )
            .addTo(disposables)
    }

    /**
     * The flag is cleared only after emitting, so a fetch started from a subscriber's onNext is
     * still rejected as in flight.
     */
    private fun handleFetchSuccess(type: BracketType, content: LeaderboardContent) {
        contentSubject.onNext(Resource.success(content))
        fetchingBrackets[type] = false
    }

    private fun handleFetchError(type: BracketType, e: Throwable) {
        contentSubject.onNext(Resource.error<LeaderboardContent>(e))
        fetchingBrackets[type] = false
    }

    fun contentSubject(): BehaviorSubject<Resource<LeaderboardContent>> {
        return exposedContentSubject
    }

    fun queryLeaderboardContent(
        bracketType: BracketType,
        forceRefresh: Boolean
    ): Single<LeaderboardContent> {
        // Non-event brackets: public events and the ranking leaderboard are fetched together, and
        // either failure fails the whole Single.
        return if (bracketType != BracketType.EVENT) {
            Single.zip(
                leaderboardSource.getPublicEvents(),
                queryLeaderboard(bracketType, null, forceRefresh),
                { events, leaderboard -> buildContent(bracketType, events, leaderboard) }
            )
        } else {
            // Event tab: content first gets an empty Leaderboard(type) placeholder, which
            // resolveEventLeaderboard then replaces.
            Single.zip(
                contentfulSource.queryStringResources(),
                leaderboardSource.getPublicEvents(),
                { stringResources, publicEvents ->
                    buildEventContent(bracketType, stringResources, publicEvents)
                }
            ).flatMap { resolveEventLeaderboard(forceRefresh, it) }
        }
    }

    val selectedBracketType: BracketType
        get() {
            // Falls back to WEEKLY when no bracket has been stored.
            return cortexPref.leaderboardSelectedBracketType ?: BracketType.WEEKLY
        }

    /**
     * Seeded once at construction from the stored value; later changes arrive only through
     * setSelectedBracketType.
     */
    private val selectedBracketSubject = BehaviorSubject.createDefault(selectedBracketType)

    val selectedBracketSubject2: BehaviorSubject<BracketType>
        get() {
            return selectedBracketSubject
        }

    private val disposables = CompositeDisposable()

    /**
     * The preference is written before emitting, so a subscriber reading selectedBracketType sees
     * the new value.
     */
    fun setSelectedBracketType(value: BracketType) {
        cortexPref.leaderboardSelectedBracketType = value
        selectedBracketSubject.onNext(value)
    }

    private fun queryLeaderboard(
        type: BracketType,
        eventId: String?,
        forceRefresh: Boolean
    ): Single<Leaderboard> {
        // Avatars are resolved against the media asset table before the leaderboard is returned.
        return Single.zip(
            contentfulSource.queryMediaAssetTable(),
            leaderboardSource.getLeaderboard(type, eventId, forceRefresh),
            { mediaAssets, leaderboard -> mergeLeaderboard(mediaAssets, leaderboard) }
        )
    }

    /**
     * Returns the first event in list order whose start is still in the future, not necessarily
     * the soonest one.
     */
    private fun findNextEvent(events: List<PublicEvent>): PublicEvent? {
        for (event in events) {
            if (TimeUtils.now() < event.startTime) {
                return event
            }
        }
        return null
    }

    private fun findOngoingEvent(events: List<PublicEvent>): PublicEvent? {
        for (event in events) {
            if (event.isOnGoing()) {
                return event
            }
        }
        return null
    }

    /**
     * Scans from the end and returns the last listed event that has already ended. With end times
     * 10, 20, 30 and now 25, it skips 30 and returns 20.
     */
    private fun findLatestEndingEvent(events: List<PublicEvent>): PublicEvent? {
        for (i in (events.size - 1) downTo 0) {
            val event = events[i]
            if (event.endTime < TimeUtils.now()) {
                return event
            }
        }
        return null
    }

    private fun mergeLeaderboard(
        mediaAssetTable: MediaAssetTable,
        leaderboard: Leaderboard
    ): Leaderboard {
        // A missing current-user ranking stays null rather than being resolved.
        var currentUserRanking = leaderboard.currentUserRanking
        currentUserRanking = if (currentUserRanking != null) {
            resolveAvatar(currentUserRanking, mediaAssetTable)
        } else null

        // Rankings are sorted ascending by position, so positions 3, 1, 2 become 1, 2, 3.
        val rankingMap = leaderboard.rankings
            .map { resolveAvatar(it, mediaAssetTable) }
            .sortedBy { it.position }

        return leaderboard.copy(rankings = rankingMap, currentUserRanking = currentUserRanking)
    }

    private fun resolveAvatar(ranking: Ranking, mediaAssetTable: MediaAssetTable): Ranking {
        val avatarUrl = ranking.user.avatarUrl
        // Only a null or empty avatar URL is replaced. If the user has no SHA1 either, the URL
        // stays null.
        return when {
            avatarUrl.isNullOrEmpty() -> {
                val sha1 = ranking.user.razerUUIDSHA1
                val newAvatarUrl = if (sha1 == null) null else mediaAssetTable.getHashAvatarImageSHA1(sha1)
                val newUser = ranking.user.copy(avatarUrl = newAvatarUrl)
                ranking.copy(user = newUser)
            }
            else -> ranking
        }
    }

    private fun resolveEventLeaderboard(
        forceRefresh: Boolean,
        content: LeaderboardContent
    ): Single<LeaderboardContent> {
        // An ongoing event wins over a just-ended one. If there is neither, the content keeps its
        // placeholder leaderboard.
        val event = content.ongoingEvent ?: content.justEndedEvent

        return if (event != null) {
            queryLeaderboard(
                BracketType.EVENT,
                event.id,
                forceRefresh
            ).map { withEventLeaderboard(content, event, it) }
        } else {
            Single.just(content)
        }
    }

    private fun withEventLeaderboard(
        content: LeaderboardContent,
        event: PublicEvent,
        leaderboard: Leaderboard
    ): LeaderboardContent {
        // The event is attached to the leaderboard itself, so consumers can tell which event the
        // rankings belong to.
        return content.copy(bracketLeaderboard = leaderboard.copy(event = event))
    }

    private fun buildContent(
        type: BracketType,
        events: List<PublicEvent>,
        leaderboard: Leaderboard
    ): LeaderboardContent {
        return LeaderboardContent(
            findLatestEndingEvent(events),
            findOngoingEvent(events),
            findNextEvent(events),
            type,
            leaderboard
        )
    }

    private fun buildEventContent(
        type: BracketType,
        remoteStringResources: StringResources,
        events: List<PublicEvent>
    ): LeaderboardContent {
        // Unlike buildContent, this also passes a footer text read from the remote string
        // resources.
        return LeaderboardContent(
            findLatestEndingEvent(events),
            findOngoingEvent(events),
            findNextEvent(events),
            type,
            Leaderboard(type),
            remoteStringResources.getString("silver-leaderboard-event-tab-footer")
        )
    }
}
