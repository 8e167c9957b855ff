/*
 * Fetches the device's advertising id through Google Play services and returns it as an RxJava
 * Single. A 60-second in-memory cache answers repeat calls at once. On a cache miss, the lookup
 * runs on a dedicated single-thread scheduler under this object's lock, queries the client, and
 * then caches the id and saves it in user preferences. On failure, the last saved id or a fixed
 * fallback is returned.
 */
package ads

import android.content.Context
import app.dialog2.ActivityToastHost
import app.di.factory.UserPreferences
import logging.Logger2
import app.util.TimeUtils
import app.util.getCrashlytics
import app.util.isMainThread
import app.util.printStackTraceTo
import app.util.singleThreadScheduler
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import com.daltanor.cortex.CortexApplication
import io.reactivex.Single
import java.util.concurrent.TimeUnit

/**
 * Provides the user's Advertising id (GAID)
 */
class AdvertisingIdProvider(
        private val app: CortexApplication,
        private val cortexPref: UserPreferences
) {
    /**
     * Set after the first limited-tracking report, so Crashlytics gets that exception at most once
     * per provider instance.
     */
    private var limitTrackingWarned = false

    /**
     * The Guava cache is built on first use, and each entry expires 60 seconds after it is
     * written. An id written at 0s is reused by a call at 30s, while a call at 61s queries again.
     */
    private val cacheLazy = lazy(object : () -> Cache<String, String> {
        override fun invoke(): Cache<String, String> {
            return CacheBuilder.newBuilder()
                    .expireAfterWrite(60, TimeUnit.SECONDS)
                    .build()
        }
    })
    private val cache: Cache<String, String> by cacheLazy
    private val cachedGaid: String? get() = cache.getIfPresent("gaid")

    private val advertisingIdScheduler = singleThreadScheduler()

    val gaid: Single<String>
        get() {
            val context = app.applicationContext
            // Taken when the getter runs, so the logged duration also covers any wait for the
            // scheduler.
            val start = TimeUtils.now()

            // A cache hit returns without using the scheduler; a miss moves the blocking lookup to
            // the background thread.
            return cachedGaid?.let { gaid ->
                Single.just(gaid)
            } ?: Single.fromCallable({ fetchGaid(start, context) }).subscribeOn(advertisingIdScheduler)
        }

    private fun fetchGaid(start: Long, context: Context): String {
        if (isMainThread()) {
            Logger2.debug("getGAID: function called from main-thread")
            printStackTraceTo { Logger2.debug(it) }
        }

        // The cache is checked again under the lock, so callers that missed while a lookup was
        // running reuse its result instead of querying again.
        return synchronized(this) {
            var usedCache = true

            try {
                cachedGaid ?: run {
                    usedCache = false

                    val isFake = try {
                        AdvertisingIdClient.getIsAdIdFakeForDebugLogging(context)
                    } catch (t: Throwable) {
                        false
                    }

                    if (isFake) {
                        app.debugToast("GAID is fake")
                        getCrashlytics()?.recordException(Exception("GAID is fake"))
                    }

                    val id = AdvertisingIdClient.getAdvertisingIdInfo(context).let {
                        if (it.isLimitAdTrackingEnabled) {
                            app.debugToast("GAID limited tracking")
                            if (!limitTrackingWarned) {
                                limitTrackingWarned = true
                                getCrashlytics()?.recordException(Exception("GAID Limited tracking enabled"))
                            }
                        }
                        // A null id is turned into an exception so the catch below supplies the
                        // fallback.
                        it.id ?: throw Exception("Unable to get GAID")
                    }

                    // Only a successful lookup refreshes the cache and the stored copy. A fallback
                    // is not cached, so the next call tries the client again.
                    cacheGaid(id)
                    storeGaid(id)
                    id
                }
            } catch (th: Throwable) {
                Logger2.debug("getGAID: error ${th.message}")

                // Fall back to the last stored id, or an all-zero id if none was stored
                readStoredGaid() ?: "00000000-0000-0000-0000-000000000000"
            } finally {
                Logger2.info("getGAID: getAdvertisingIdInfo took ${TimeUtils.now() - start}ms. usedCache=$usedCache")
            }
        }
    }

    private fun readStoredGaid(): String? {
        return cortexPref.getStringPref("pref_last_advertisingId")
    }

    private fun cacheGaid(gaid: String?) {
        gaid?.let {
            cache.put("gaid", gaid)
        } ?: cache.invalidate("gaid")
    }

    private fun storeGaid(gaid: String) {
        cortexPref.setStringPref("pref_last_advertisingId", gaid)
    }
}
