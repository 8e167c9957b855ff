/*
 * Turns each game-stats Resource emission into updates on the library fragment's UI, choosing a
 * branch by its status code. While loading, any partial data goes to the back blur and the
 * adapter. On success, it either shows an empty-state error with a browse action or hands the
 * content to the adapter, chart, top items and analytics. On failure, it builds an error message
 * and treats a missing permission as a special case. It keeps a reference to the fragment and
 * calls that fragment's adapter, view model and analytics manager directly, and status values
 * outside 0 to 2 fall through with no effect.
 */
package com.daltanor.cortex.ui.library

import androidx.lifecycle.Observer
import com.daltanor.cortex.R
import com.daltanor.cortex.exceptions.PermissionNotGrantedException
import com.daltanor.cortex.models.ErrorAction
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.ui.ErrorMessage
import com.daltanor.cortex.models.ui.GameStatsContent
import timber.log.Timber

internal class ObserveStateObserver(private val fragment: LibraryFragment) : Observer<Resource<GameStatsContent>> {
	override fun onChanged(gameStatsContentResource: Resource<GameStatsContent>) {
		Timber.v("gameStatsContentLiveData: $gameStatsContentResource")
		// Status codes: 0 = loading, 1 = success, 2 = error
		when (gameStatsContentResource.status) {
			0 -> {
				fragment.updateBackBlurView(gameStatsContentResource.data?.gameStats)
				fragment.libraryAdapter.setGameStatsContentLoading(gameStatsContentResource.data)
			}
			1 -> {
				val gameStatsContent = gameStatsContentResource.data
				// A success whose data is null leaves the UI untouched.
				if (gameStatsContent != null) {
					val gameStats = gameStatsContent.gameStats
					// Null stats, or stats where either the installed or the played check reports
					// empty, count as no data, so the user sees the empty-state message in place
					// of charts.
					if (gameStats == null || gameStats.isEmptyInstalledData() || gameStats.isEmptyPlayedData()) {
						Timber.v("gameStatsContentLiveData: isEmptyInstalledData")
						fragment.updateBackBlurView()
						fragment.libraryAdapter.setGameStatsContentError(
							ErrorMessage(
								fragment.resources.getString(R.string.analyzer_gamestats_empty),
								listOf(
									ErrorAction(
										fragment.resources.getString(R.string.analyzer_browse_games_button)
									) {
										fragment.onBrowseGamesClicked()
									}
								)
							)
						)
						// Returning here skips the success path, so an empty result sends no
						// analyzer screen-view event.
						return
					}
					Timber.v("gameStatsContentLiveData: success")
					fragment.updateBackBlurView(gameStatsContent.gameStats)
					fragment.analyticsManager.sendScreenViewEventToServer("analyzer")
					fragment.libraryAdapter.setGameStatsContentSuccess(gameStatsContent)
					fragment.updateChartViewAnalytics(gameStatsContent)
					fragment.updateTopItems()
				}
			}
			2 -> {
				val throwable = gameStatsContentResource.throwable
				fragment.updateBackBlurView()
				// A PermissionNotGrantedException gets a fixed message with an action that asks
				// the view model to enable usage access; any other error reuses the resource's own
				// message and actions.
				val errorMessage = if (throwable is PermissionNotGrantedException) {
					val message = fragment.getString(R.string.analyzer_gamestats_empty)
					val errorAction = ErrorAction(fragment.getString(R.string.btn_enable_permission)) {
						fragment.libraryViewModel.onUserEnableUsageAccessPermission()
					}
					ErrorMessage(message, listOf(errorAction))
				} else {
					// Null error actions become an empty list, so the message then has no buttons.
					ErrorMessage(gameStatsContentResource.message, gameStatsContentResource.errorActions.orEmpty())
				}
				fragment.libraryAdapter.setGameStatsContentError(errorMessage)
			}
		}
	}
}
