/*
 * Fetches the leaderboard for the selected bracket type together with a media asset table and
 * publishes the result as Resource states through leaderboardContent. Setting selectedBracketType
 * stores it in preferences and pushes it into selectedBracketTypeSubject, whose subscription in
 * init calls fetchLeaderboard. Because that subject is seeded from preferences, a fetch also
 * starts while the repository is being built. Each fetch replaces the previous subscription in a
 * SerialDisposable. Users with no avatar URL get one looked up in the media asset table by their
 * hashed ID.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.data.CortexPreferences
import com.daltanor.cortex.managers.ErrorMessageManager
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.api.leaderboard.BracketType
import com.daltanor.cortex.sources.ContentfulSource
import com.daltanor.cortex.sources.LeaderboardSource
import com.daltanor.cortex.ui.leaderboard.LeaderboardContent
import com.daltanor.cortex.ui.leaderboard.LeaderboardCurrentUserItem
import com.daltanor.cortex.ui.leaderboard.LeaderboardNormalItem
import app.util.addTo
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

class LeaderboardRepository(
    private val leaderboardSource: LeaderboardSource,
    private val errorMessageManager: ErrorMessageManager,
    private val cortexPref: CortexPreferences,
    private val contentfulSource: ContentfulSource,
) {
    /**
     * Holds the bracket subscription and the SerialDisposable below, so disposing it stops both.
     */
    private val disposable = CompositeDisposable()
    /**
     * Setting a new fetch here disposes the previous one, so an older bracket's response cannot
     * overwrite a newer one.
     */
    private val fetchDisposable = SerialDisposable().also { disposable.add(it) }
    /**
     * Seeded with the stored bracket, or WEEKLY if none, so the init subscription fetches at once.
     */
    val selectedBracketTypeSubject = BehaviorSubject.createDefault(selectedBracketType)

    /**
     * Empty only until the fetch started during construction replaces it with loading.
     */
    val leaderboardContent = BehaviorSubject.createDefault<Resource<LeaderboardContent>>(Resource.empty())

    init {
        // Every emission, the seeded one included, starts a fetch; setting the same bracket again
        // refetches, because nothing here filters out repeats.
        selectedBracketTypeSubject.subscribe { type -> fetchLeaderboard(type) }
                .addTo(disposable)
    }

    /**
     * Starting a fetch cancels the previous one, so only the latest request sets the content. Previous
     * data stays visible while loading.
     */
    fun fetchLeaderboard(bracketType: BracketType) {
        val data = leaderboardContent.value?.data
        leaderboardContent.onNext(Resource.loading(data))

        // Both requests must succeed: zip emits one pair, and if either fails the error callback
        // runs and the other result is discarded.
        Single.zip(
                contentfulSource.queryMediaAssetTable(),
                leaderboardSource.queryLeaderboard(bracketType),
                { mediaAssetTable, leaderboard ->
                    mediaAssetTable to leaderboard
                }
        )
                .subscribe({ (mediaAssetTable, leaderboard) ->
                    leaderboardContent.onNext(
                            Resource.success(
                                    LeaderboardContent(
                                            bracketType = leaderboard.type,
                                            currentUserRanking = leaderboard.currentUserRanking?.let { ranking ->
                                                if (ranking.user.avatarUrl.isNullOrEmpty())
                                                    // Only a null or empty avatar URL is replaced; if
                                                    // the hashed ID is also null, the avatar stays null.
                                                    ranking.copy(
                                                            user = ranking.user.copy(
                                                                    avatarUrl = ranking.user.razerUUIDSHA1?.let {
                                                                        mediaAssetTable.getHashAvatarImageSHA1(it)
                                                                    }
                                                            )
                                                    )
                                                else ranking
                                            }
                                                    ?.let {
                                                        // The current user item takes the requested
                                                        // bracketType, while the content's bracketType comes
                                                        // from the response.
                                                        LeaderboardCurrentUserItem(
                                                                ranking = it,
                                                                bracketType = bracketType
                                                        )
                                                    },
                                            normalItems = leaderboard.rankings
                                                    .map { ranking ->
                                                        if (ranking.user.avatarUrl.isNullOrEmpty())
                                                            // The same avatar fill-in is applied before sorting
                                                            // by position, so positions 3, 1, 2 come out as 1,
                                                            // 2, 3; an entry is marked as the current user only
                                                            // when both hashed IDs are non-null and equal.
                                                            ranking
                                                                    .copy(
                                                                            user = ranking.user.copy(
                                                                                    avatarUrl = ranking.user.razerUUIDSHA1?.let {
                                                                                        mediaAssetTable.getHashAvatarImageSHA1(it)
                                                                                    }
                                                                            )
                                                                    )
                                                        else ranking
                                                    }
                                                    .sortedBy { ranking -> ranking.position }
                                                    .map { ranking ->
                                                        LeaderboardNormalItem(
                                                                ranking = ranking,
                                                                isCurrentUser = ranking.user.razerUUIDSHA1 != null && ranking.user.razerUUIDSHA1 == leaderboard.currentUserRanking?.user?.razerUUIDSHA1,
                                                                bracketType = bracketType
                                                        )
                                                    },
                                            fetchTime = leaderboard.fetchTime
                                    )
                            )
                    )
                }) {
                    // The error Resource is built from the message alone, unlike the loading
                    // state, which carried the previous data.
                    Timber.e(it)
                    leaderboardContent.onNext(
                            Resource.error(
                                    errorMessageManager.get(it)
                            )
                    )
                }
                .let { fetchDisposable.set(it) }
    }

    /**
     * Reads fall back to WEEKLY when nothing is stored; the setter persists before emitting, so
     * the fetch it triggers sees the same value as preferences.
     */
    var selectedBracketType: BracketType
        get() {
            return cortexPref.leaderboardSelectedBracketType ?: BracketType.WEEKLY
        }
        set(value) {
            cortexPref.leaderboardSelectedBracketType = value

            selectedBracketTypeSubject.onNext(value)
        }
}
