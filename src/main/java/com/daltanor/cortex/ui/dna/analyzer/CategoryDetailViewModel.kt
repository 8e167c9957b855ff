/*
 * Loads a game category's detail view for the last seven calendar days and publishes it, with
 * reward-map data, through LiveData. Each query chains game stats, daily category usage and the
 * category's game list on the io scheduler into one view-data object. App usage updates rerun the
 * query for the last published category. All subscriptions share one composite disposable, cleared
 * with the model.
 */
package com.daltanor.cortex.ui.dna.analyzer

import androidx.lifecycle.MutableLiveData

import com.daltanor.cortex.db.EventModel
import com.daltanor.cortex.managers.AnalyzerManager
import com.daltanor.cortex.managers.UsageAccessManager
import com.daltanor.cortex.managers.getStartOfDay
import com.daltanor.cortex.models.CategoryUsageStats
import com.daltanor.cortex.models.GameCategory
import com.daltanor.cortex.models.GameStats
import com.daltanor.cortex.sources.PublishedLayoutSource
import com.daltanor.cortex.ui.base.BaseViewModel
import app.util.addTo

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.schedulers.Schedulers

class CategoryDetailViewModel(
    private val analyzerManager: AnalyzerManager,
    private val publishedLayoutSource: PublishedLayoutSource,
    private val eventModel: EventModel,
    private val usageAccessManager: UsageAccessManager,
) : BaseViewModel() {
    private val disposable = CompositeDisposable()
    /**
     * Keeps only the latest campaign subscription: setting a new one disposes the previous one,
     * and the composite disposes it on clear.
     */
    private val campaignDisposable = SerialDisposable().also { disposable.add(it) }
    var categoryDetailLiveData = MutableLiveData<CategoryDetailViewData>()
    var rewardMapViewData = MutableLiveData<RewardMapViewData>()

    private fun getNow(): Long = System.currentTimeMillis()

    init {
        registerObservers()
    }

    private fun registerObservers() {
        usageAccessManager.permission
            .subscribe { }
            .addTo(disposable)

        eventModel.observeAppUsageEventUpdated.subscribe {
            // Before the first query publishes a value there is no category, so updates are
            // ignored.
            val gameCategory = categoryDetailLiveData.value?.gameCategory ?: return@subscribe
            queryCategoryDetails(gameCategory)
        }.addTo(disposable)
    }

    /**
     * For example, at Wednesday 15:00 the range runs from the start of the previous Thursday to
     * now, seven calendar days.
     */
    fun getQueryTimeRange(): Pair<Long, Long> {
        // Start from the beginning of the day, six days ago.
        return Pair(getStartOfDay(getNow() - org.threeten.bp.Duration.ofDays(6).toMillis()), getNow())
    }

    override fun onCleared() {
        disposable.clear()
        categoryDetailLiveData = MutableLiveData()
        rewardMapViewData = MutableLiveData()
    }

    /**
     * Each call adds another detail subscription to the composite, while the campaign subscription
     * replaces the one before it.
     */
    fun queryCategoryDetails(gameCategory: GameCategory) {
        val (startTime, stopTime) = getQueryTimeRange()

        // Filled by the earlier flatMap steps and read in the final map, which the sequential
        // chain runs only after both assignments.
        lateinit var gameStats: GameStats
        lateinit var categoryUsageStats: CategoryUsageStats

        // Fetch [GameStats]
        analyzerManager.queryGameStats(startTime, stopTime).flatMap {
            gameStats = it
            // Fetch [CategoryUsageStats]
            analyzerManager.queryCategoryDailyUsage(gameCategory, startTime, stopTime)
        }.flatMap {
            categoryUsageStats = it
            // Fetch list of games
            analyzerManager.queryGames(gameCategory)
        }.map {
            CategoryDetailViewData(
                gameCategory,
                startTime,
                stopTime,
                gameStats,
                categoryUsageStats,
                it
            )
        }.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(categoryDetailLiveData::postValue, timber.log.Timber::w)
            .addTo(disposable)

        // Fetch available campaigns
        publishedLayoutSource.observeRewardableCampaignMetas
            .map {
                // todo: Inspect CampaignMetaVo.rewardMapCategoryIds
                RewardMapViewData(emptyMap())
            }
            .subscribe(rewardMapViewData::postValue, timber.log.Timber::w)
            .let(campaignDisposable::set)
    }
}
