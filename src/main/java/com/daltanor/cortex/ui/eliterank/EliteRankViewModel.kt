/*
 * Exposes elite rank data and an expanded flag to the UI, and asks the loader to fetch ranks
 * whenever an observed lifecycle reaches ON_START.
 */
package com.daltanor.cortex.ui.eliterank

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.daltanor.cortex.repositories.LevelInfoRepository as LevelInfoChecker
import achievement.UserEliteRankLoader
import app.util.toLiveData
import com.daltanor.cortex.ui.base.BaseViewModel

class EliteRankViewModel(
    private val levelInfoRepository: LevelInfoChecker,
    private val eliteRankRepository: UserEliteRankLoader
) :
    BaseViewModel() {

        val eliteRanks by lazy {
            eliteRankRepository.getUserEliteRankSubject().toLiveData()
        }

    val expanded = MutableLiveData<Boolean>(true)

    fun toggleExpanded() {
        // expanded starts as true, so the non-null assertion holds and the first toggle posts
        // false.
        expanded.postValue(!expanded.value!!)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun refresh() {
        eliteRankRepository.fetchUserEliteRank()
    }
}
