/*
 * Produces a list of mock daily quest cards. Each card cycles through the supported asset names,
 * gets a remote URL from buildPicsumUrl keyed on that name, and gets a cache flag from a
 * disk-cache check. The list is returned after a one-second sleep.
 */
@file:JvmName("DailyQuestCardKt")

package com.daltanor.cortex.models.ui

import app.util.buildPicsumUrl
import com.daltanor.cortex.widget.ImageCacheChecker
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import logging.Logger2

private fun _mockDailyQuestCards(count: Int = 5): List<DailyQuestCard> {
    val cardList = mutableListOf<DailyQuestCard>()
    for (i in 0 until count) {
        // The i % size wraps the index, so with one supported name every card uses it.
        val nthImage = DailyQuestCard.supportedAssetImages[i % DailyQuestCard.supportedAssetImages.size]
        val remoteImage = buildPicsumUrl(hashKey = nthImage, width = 512, height = 512)
        // blockingGet waits for the cache check, so this must not run on the main thread;
        // mockDailyQuestCardsSingle moves it to the io scheduler.
        val isInDiskCache = ImageCacheChecker.isInDiskCache(remoteImage).blockingGet()
        val model = DailyQuestCard(
            id = "$i",
            title = "Download a game from Discover $i",
            remoteCardImage = remoteImage,
            deeplink = "myapp://www.vendor.example/myapp/mobile?nav=inventory&img_name=$nthImage",
            rarity = Rarity.values().random(),
            isRemoteCardImageCached = isInDiskCache
        )
        Logger2.i("_mockDailyQuestCards:$i, isInDiskCache=$isInDiskCache, remoteCardImage=$remoteImage, localCardImage=${model.localCardImage}")
        cardList.add(model)
    }
    Thread.sleep(1000)
    return cardList
}

fun mockDailyQuestCardsSingle(count: Int = 5): Single<List<DailyQuestCard>> {
    return Single
        .fromCallable {
            _mockDailyQuestCards(count)
        }
        .subscribeOn(Schedulers.io())
}
