/*
 * Loads recent usage stats for one game category and publishes them as GameCategoryStats through
 * LiveData, together with a reward map state. loadCategory chains three repository queries, keeps
 * the earlier results in local variables and posts the combined state. Each app usage update
 * reruns loadCategory for the category already shown. All subscriptions share one
 * CompositeDisposable, which is cleared in onCleared.
 */
package com.daltanor.cortex.ui.library.categorydetail

import androidx.lifecycle.MutableLiveData
import app.categorydetail.GameCategoryStats
import app.categorydetail.RewardMapHolder
import app.config3.CampaignRepository
import app.data.EventRepository
import ads.startOfDayMillis
import ads.GameUsageRepository
import com.daltanor.cortex.models.CategoryUsageStats
import com.daltanor.cortex.models.GameCategory
import com.daltanor.cortex.models.GameStats
import com.daltanor.cortex.ui.base.BaseViewModel
import app.util.addTo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

internal class CategoryDetailViewModel(
  private val analyzerManager: GameUsageRepository,
  private val publishedLayoutSource: CampaignRepository,
  private val eventModel: EventRepository
) : BaseViewModel() {

  private val disposables = CompositeDisposable()

  var stateLiveData = MutableLiveData<GameCategoryStats>()
    private set

  var publishedLayoutLiveData = MutableLiveData<RewardMapHolder>()
    private set

  /**
   * Read again on every access, so each read of timeRange recomputes both ends from the clock.
   */
  private val currentTimeMillis: Long
    get() = System.currentTimeMillis()

  // From the start of the day six days ago until now.
  val timeRange: Pair<Long, Long>
    get() = Pair(startOfDayMillis(currentTimeMillis - org.threeten.bp.Duration.ofDays(6L).toMillis()), currentTimeMillis)

  init {
    observeAppUsage()
  }

  fun loadCategory(gameCategory: GameCategory) {
    val startTime = timeRange.first
    val endTime = timeRange.second

    // Captured by the lambdas below; each flatMap stage sets one of them before the next stage
    // runs, so both are set when buildCategoryDetail runs.
    lateinit var gameStats: GameStats
    lateinit var categoryUsage: CategoryUsageStats
    // Captures the current LiveData, so a result that arrives after onCleared replaces the field
    // is posted to the old instance.
    val state = stateLiveData
    analyzerManager
      .queryPlayedGameStats(startTime, endTime)
      .flatMap {
        gameStats = it
        analyzerManager.queryCategoryGameStats(gameCategory, startTime, endTime)
      }
      .flatMap {
        categoryUsage = it
        analyzerManager.queryCategoryUsage(gameCategory)
      }
      .map { gameList ->
        buildCategoryDetail(
          gameCategory,
          startTime,
          endTime,
          gameStats,
          categoryUsage,
          gameList
        )
      }
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io())
      .subscribe(
        {
          state.postValue(it)
        },
        (Timber::w)
      )
      .addTo(disposables)

    val layout = publishedLayoutLiveData
    // Runs again on every loadCategory call, including the reruns triggered by usage updates.
    publishedLayoutSource
      .getActiveCampaignMetas()
      .map(::toPublishedLayoutState)
      .subscribe({
        layout.postValue(it)
      }, (Timber::w))
      .addTo(disposables)
  }

  private fun buildCategoryDetail(
    gameCategory: GameCategory,
    startTime: Long,
    endTime: Long,
    gameStats: GameStats,
    categoryUsage: CategoryUsageStats,
    gameList: List<Any>
  ): GameCategoryStats {
    return GameCategoryStats(
      gameCategory,
      startTime,
      endTime,
      gameStats,
      categoryUsage,
      gameList
    )
  }

  // The emitted layout is not read; an empty map is always published.
  private fun toPublishedLayoutState(metas: Map<*, *>): RewardMapHolder {
    return RewardMapHolder(emptyMap())
  }

  private fun observeAppUsage() {
    eventModel
      .appUsageUpdates
      .subscribe {
        refreshOnUsageUpdate(it)
      }
      .addTo(disposables)
  }

  private fun refreshOnUsageUpdate(it: Long?) {
    // Reloads only after a first load has posted a state. Because postValue is asynchronous,
    // updates that arrive earlier are ignored.
    stateLiveData.value?.let {
      loadCategory(it.gameCategory)
    }
  }

  override fun onCleared() {
    // Also disposes the usage-update subscription started in init, so no reloads happen after
    // this.
    disposables.clear()
    super.onCleared()
    stateLiveData = MutableLiveData<GameCategoryStats>()
    publishedLayoutLiveData = MutableLiveData<RewardMapHolder>()
  }
}
