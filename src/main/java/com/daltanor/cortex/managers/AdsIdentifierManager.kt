/*
 * Provides the device's advertising id as a Single, backed by a copy cached in CortexPreferences
 * together with the time it was last confirmed. getGAID returns the cached value at once when
 * present and starts a background refresh if that timestamp is more than a day old. Without a
 * cached value it fetches on a dedicated thread through getRecentGAIDBlocking, which stores the
 * result, so failures on that path reach subscribers of the returned Single.
 */
package com.daltanor.cortex.managers

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.daltanor.cortex.data.CortexPreferences
import app.util.measureSingle
import com.daltanor.cortex.utils.now
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.threeten.bp.Duration
import timber.log.Timber
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AdsIdentifierManager @Inject constructor(
    private val appContext: Context,
    private val cortexPreferences: CortexPreferences) {

  /**
   * Set while a background refresh is running so later getGAID calls skip starting another;
   * cleared in doFinally once the refresh completes or fails.
   */
  @Volatile
  private var isCheckingCache = false

  /**
   * Fixed to true, so a cached value is always preferred whenever one is present.
   */
  private val isAllowCaching = true

  /**
   * newThread gives each subscription its own thread, keeping the blocking Play services call off
   * shared pools.
   */
  private val advertisingIdScheduler = Schedulers.newThread()

  private fun checkGAIDChangeAsync(cachedId: String?) {
    if (isCheckingCache) {
      Timber.d("checkGAIDChangeAsync: already checking")
      return
    }

    Timber.d("checkGAIDChangeAsync: checking: cachedId")
    isCheckingCache = true

    Completable.fromCallable {
      val latestGAID = getLatestGAIDBlocking()
      // When the id differs, the new id (even null) is stored with a fresh timestamp; otherwise
      // only the timestamp is refreshed, which postpones the next check by another day.
      if (cachedId != latestGAID) {
        Timber.d("checkGAIDChangeAsync: GAID changed to $latestGAID")
        setCacheGAID(latestGAID)
      } else {
        Timber.d("checkGAIDChangeAsync: GAID unchanged. TS updated")
        setCacheGAIDTimestamp()
      }
    }
      .subscribeOn(advertisingIdScheduler)
      .doFinally { isCheckingCache = false }
      .subscribe()
  }

  private fun getCacheGAID(): String? {
    return cortexPreferences.getString("GAID")
  }

  /**
   * @throws IOException                             due to: [AdvertisingIdClient.getAdvertisingIdInfo]
   * @throws IllegalStateException                   due to: [AdvertisingIdClient.getAdvertisingIdInfo]
   * @throws GooglePlayServicesNotAvailableException due to: [AdvertisingIdClient.getAdvertisingIdInfo]
   * @throws GooglePlayServicesRepairableException   due to: [AdvertisingIdClient.getAdvertisingIdInfo]
   */
  private fun getLatestGAIDBlocking(): String? {
    val startTime = now()
    val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(appContext)
    val latestGAID = adInfo.id
    Timber.d("getRecentGAIDBlocking: took ${now() - startTime}ms")

    return latestGAID
  }

  // IO blocking
  @Synchronized
  @Throws(IOException::class, IllegalStateException::class,
    GooglePlayServicesNotAvailableException::class, GooglePlayServicesRepairableException::class)
  /**
   * Synchronized so concurrent first callers queue up; the cache is re-read after the lock is
   * taken, so a caller that waited returns the value the first caller stored instead of fetching
   * again.
   */
  private fun getRecentGAIDBlocking(): String {
    val cachedGAID = getCacheGAID()
    if (isAllowCaching && cachedGAID != null) {
      Timber.d("getRecentGAIDBlocking: can use cachedId")
      return cachedGAID
    }

    // A null id from the client becomes a plain Exception, which fails the Single returned by
    // getGAID.
    val latestGAID = getLatestGAIDBlocking() ?: throw Exception("Unable to get AdvertisingIdInfo")
    Timber.d("getRecentGAIDBlocking: latestGAID obtained. setCacheGAID called")

    setCacheGAID(latestGAID)
    return latestGAID
  }

  private fun isCacheCheckNeeded(): Boolean {
    // A missing timestamp reads as 0, so the check is due; e.g. a value stored 25 hours ago
    // exceeds one day and triggers a refresh, while one stored 23 hours ago does not.
    val latestCacheTS = cortexPreferences.getLong("GAID_TS", 0L)
    val isTimeDeltaOverOneDay = (now() - latestCacheTS) > Duration.ofDays(1).toMillis()
    return (isTimeDeltaOverOneDay)
  }

  private fun setCacheGAID(latestId: String?) {
    cortexPreferences.setString("GAID", latestId)
    setCacheGAIDTimestamp()
  }

  private fun setCacheGAIDTimestamp() {
    cortexPreferences.setLong("GAID_TS", now())
  }

  /**
   * Throws: [IOException], [IllegalStateException], [GooglePlayServicesNotAvailableException],
   * [GooglePlayServicesRepairableException]
   */
  fun getGAID(): Single<String> {
    // The cache is read on the caller's thread when getGAID is called, not when the Single is
    // subscribed.
    val cachedGAID = getCacheGAID()

    val gaidObservable = if (isAllowCaching && cachedGAID != null) {
      Timber.d("getGAID: cachedId not null")
      // Use the cached id and refresh it in the background once it is older than a day
      if (isCacheCheckNeeded()) {
        checkGAIDChangeAsync(cachedGAID)
      }
      Single.just(cachedGAID)
    } else {
      Timber.d("getGAID: cachedId is null")
      Single.fromCallable {
        Timber.d("getGAID: getRecentGAIDBlocking")
        // [!] can give IO exceptions. async callable
        getRecentGAIDBlocking()
      }
        .subscribeOn(advertisingIdScheduler)
    }

    return gaidObservable.measureSingle("getGAID", "AdsIdentifierManager")
  }
}
