/*
 * Loads CMS content from Contentful and keeps each result as JSON in CortexPreferences, tagged
 * with language, data version, model version and write time. queryAll and queryOne share one path:
 * get the cache config for a key, try the cache under that data version, fetch from Contentful on
 * any failure and cache the result, and if that also fails accept stale cached data that still
 * matches the language. The public query methods choose a model type, its definition, a list class
 * and a cache key, then pick, filter or sort the result. getFromCache and putInCache are
 * synchronized on the instance, and the client is built once on first use.
 */
package com.daltanor.cortex.sources

import com.contentful.java.cda.CDAContentTypeNotFoundException
import com.contentful.java.cda.CDAHttpException
import com.contentful.java.cda.CDAResourceNotFoundException
import com.daltanor.cortex.utils.findErrorCause
import android.content.Context
import com.contentful.java.cda.CDAClient
import com.contentful.java.cda.CDAEntry
import com.google.gson.Gson
import com.daltanor.cortex.analytics.AnalyticsManager
import app.config.ContentfulEnvironment
import com.daltanor.cortex.configuration.CortexConstants
import com.daltanor.cortex.data.CortexPreferences
import com.daltanor.cortex.db.ContentfulConfigsModel
import com.daltanor.cortex.exceptions.CMSContentNotFoundException
import com.daltanor.cortex.models.api.achievement.Banner
import com.daltanor.cortex.models.api.achievement.Career
import com.daltanor.cortex.models.cms.AchievementNarrative
import com.daltanor.cortex.models.cms.AnalyzerNarrative
import com.daltanor.cortex.models.cms.ContentModelDefinition
import com.daltanor.cortex.models.cms.CustomLayout
import com.daltanor.cortex.models.cms.DiscoveryNarrative
import com.daltanor.cortex.models.cms.SeldaRelNarrative
import com.daltanor.cortex.models.cms.GenericList
import com.daltanor.cortex.models.cms.StringResources
import com.daltanor.cortex.models.cms.InstantGamesNarrative
import com.daltanor.cortex.models.cms.MediaAssetTable
import com.daltanor.cortex.models.cms.NarrativeOOBECard
import com.daltanor.cortex.models.cms.P2PNarrative
import com.daltanor.cortex.models.cms.PersistentBanner
import com.daltanor.cortex.models.cms.SKUItem
import com.daltanor.cortex.models.cms.SKUItemType
import com.daltanor.cortex.models.cms.SilverNarrative
import com.daltanor.cortex.models.cms.VFXMeta
import com.daltanor.cortex.models.cms.getLocalizedStringFieldKey
import com.daltanor.cortex.utils.LogHelper
import com.daltanor.cortex.utils.getCurrentLocale
import com.daltanor.cortex.utils.now
import com.daltanor.cortex.utils.toDebugDurationString
import com.daltanor.cortex.utils.toDebugTimeString
import io.reactivex.Single
import io.reactivex.exceptions.CompositeException
import io.reactivex.schedulers.Schedulers
import okhttp3.Cache
import java.io.File
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * True when findErrorCause finds a Contentful content-type-not-found, resource-not-found or HTTP
 * exception for this throwable; queryAll and queryOne turn such errors into
 * CMSContentNotFoundException.
 */
fun Throwable.isDataCompatibilityError(): Boolean {
    return findErrorCause(CDAContentTypeNotFoundException::class.java) != null
            || findErrorCause(CDAResourceNotFoundException::class.java) != null
            || findErrorCause(CDAHttpException::class.java) != null
}

/**
 * Sources data from contentful.
 */
class ContentfulSource
constructor(
        val context: Context,
        val analyticsManager: dagger.Lazy<AnalyticsManager>,
        private val contentfulEnvironment: ContentfulEnvironment,
        private val gson: Gson,
        private val cortexPreferences: CortexPreferences,
        private val contentfulConfigsModel: ContentfulConfigsModel
) : LogHelper {

    // 10 × 1024 × 1024 = 10,485,760 bytes, the size limit of the client's OkHttp disk cache.
    val MAX_CACHE_SIZE_BYTES: Long = 1024 * 1024 * 10L

    // Built on first access, so the base URL override preference is read once per instance and a
    // later change only affects a new ContentfulSource. The endpoint is replaced only when the
    // preference is non-null.
    val client: CDAClient by lazy {
        CDAClient.builder()
                .setEnvironment(contentfulEnvironment.environment)
                .setToken(contentfulEnvironment.cdaToken)
                .setSpace(contentfulEnvironment.spaceId)
                .apply { cortexPreferences.getString(CortexPreferences.PREF_CONTENTFUL_BASE_URL_OVERRIDE)?.let { setEndpoint(it) } }
                .let { builder ->
                    builder.defaultCallFactoryBuilder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .let {
                                // Responses are cached under cacheDir/contentful; mkdir returns
                                // false when the directory already exists, and its result is not
                                // checked.
                                val cacheDirectory = File(context.cacheDir, "contentful").apply {
                                    this.mkdir()
                                }

                                it.cache(Cache(cacheDirectory, MAX_CACHE_SIZE_BYTES))
                            }
                            .build().let {
                                // The client uses this OkHttp call factory, built from its default
                                // builder with a 15-second connect timeout and the disk cache.
                                builder.setCallFactory(it)
                            }
                }
                .build()
    }

    // Four metadata entries sit beside each cache entry; for key "queryAll-VFXMeta-latest" the
    // write time is stored under "queryAll-VFXMeta-latest_timestamp". putInCache writes or removes
    // all of them together with the key.
    private fun getCacheMetaKeyForTimestamp(key: String): String = "${key}_timestamp"
    private fun getCacheMetaKeyForLang(key: String): String = "${key}_locale"
    private fun getCacheMetaKeyForDataVersion(key: String): String = "${key}_version"
    private fun getCacheMetaKeyForModelVersion(key: String): String = "${key}_model_version"

    // Returns the cached JSON for key parsed as c, or null. Unforced, it needs stored data and
    // model versions equal to the arguments and an age below CONTENT_CACHE_MAX_CACHE_AGE; force
    // skips these checks, but the stored language must equal lang in every case. Parse errors are
    // logged and give null.
    @Synchronized
    fun <T> getFromCache(
            c: Class<T>,
            key: String,
            lang: String,
            dataVersion: String,
            modelVersion: Long,
            force: Boolean
    ): T? {
        // A missing timestamp defaults to 0, which makes the age equal to now().
        val age = now() - cortexPreferences.getLong(getCacheMetaKeyForTimestamp(key), 0)
        val cachedLang = cortexPreferences.getString(getCacheMetaKeyForLang(key))
        val cachedDataVersion = cortexPreferences.getString(getCacheMetaKeyForDataVersion(key))
        val cachedModelVersion = cortexPreferences.getLong(getCacheMetaKeyForModelVersion(key), 0)

        val langValid = (lang == cachedLang)
        // A null stored data version never passes, so an entry that was never written fails here
        // even if the model version defaults to 0 and matches.
        val versionValid = (cachedDataVersion != null
                && cachedDataVersion == dataVersion
                && cachedModelVersion == modelVersion)
        val ttlValid = (age < CortexConstants.CONTENT_CACHE_MAX_CACHE_AGE)

        val debugString = "key=$key, age=${age.toDebugDurationString()} " +
                "expected($lang,$dataVersion,$modelVersion), " +
                "saved($cachedLang,$cachedDataVersion,$cachedModelVersion)"

        // Example: stored (en, "3", 2), requested (en, "4", 2). Unforced, versionValid is false
        // and null is returned; with force the language still matches, so the data stored for "3"
        // is parsed and returned.
        return if ((versionValid && ttlValid) || force) {
            if (langValid) {
                val cachedJson = cortexPreferences.getString(key)
                if (cachedJson != null) {
                    try {
                        val res = gson.fromJson(cachedJson, c)
                        v("getFromCache: Cache hit! $debugString")
                        res
                    } catch (e: Throwable) {
                        w("getFromCache: Cache parsing error! $debugString")
                        w("getFromCache: error", e)
                        null
                    }
                } else {
                    w("getFromCache: Cache has no data.")
                    null
                }
            } else {
                if (!versionValid) {
                    w("getFromCache: Cache version not matched! $debugString")
                } else if (!ttlValid) {
                    w("getFromCache: Cache already expired. $debugString")
                } else {
                    w("getFromCache: Cache language mismatched! $debugString")
                }
                null
            }
        } else {
            if (!versionValid) {
                w("getFromCache: Cache version not matched! $debugString")
            } else {
                w("getFromCache: Cache already expired. $debugString")
            }
            null
        }
    }

    // The analytics message is the error's message, else its simple class name, else toString().
    // If the error is a CompositeException, or findErrorCause finds one from it, the non-null
    // inner messages joined by spaces replace that text; all null gives an empty string. The
    // throwable is also logged as a Timber warning.
    fun logContentfulError(e: Throwable) {
        var msg = e.message ?: e::class.simpleName ?: e.toString()
        val multipleExceptions = (e as? CompositeException)
                ?: e.findErrorCause(CompositeException::class.java)

        multipleExceptions?.let {
            msg = it.exceptions.mapNotNull { exc ->
                exc.message
            }.joinToString(" ")
        }

        analyticsManager.get().eventActionContentfulApiError(msg)
        timber.log.Timber.w(e)
    }

    // A null value removes the data and all four metadata entries. Otherwise the JSON is written
    // with language, versions and the time taken before serializing; failures are logged and not
    // rethrown.
    @Synchronized
    fun <T> putInCache(key: String, value: T?, lang: String, dataVersion: String,
                               modelVersion: Long) {
        if (value == null) {
            cortexPreferences.remove(getCacheMetaKeyForTimestamp(key))
            cortexPreferences.remove(getCacheMetaKeyForLang(key))
            cortexPreferences.remove(getCacheMetaKeyForDataVersion(key))
            cortexPreferences.remove(getCacheMetaKeyForModelVersion(key))
            cortexPreferences.remove(key)
            w("putInCache: Cache removed! key=$key lang=$lang")
        } else {
            try {
                val timestamp = now()
                val json = gson.toJson(value)
                cortexPreferences.setString(key, json)
                cortexPreferences.setString(getCacheMetaKeyForLang(key), lang)
                cortexPreferences.setString(getCacheMetaKeyForDataVersion(key), dataVersion)
                cortexPreferences.setLong(getCacheMetaKeyForModelVersion(key), modelVersion)
                cortexPreferences.setLong(getCacheMetaKeyForTimestamp(key), timestamp)
                v("putInCache: Cache added! size=${json.length} key=$key lang=$lang " +
                        "time=${timestamp.toDebugTimeString()}")
            } catch (e: Throwable) {
                w("putInCache: Cache added error! key=$key lang=$lang")
                w("putInCache: error", e)
            }
        }
    }

    // Fetches every entry of the definition's content type as a list of class L, which needs a
    // public no-argument constructor because the remote path creates it with newInstance and casts
    // it to MutableList<T>. The cache config is looked up by key, the data cached under key +
    // "-latest".
    @Suppress("UNCHECKED_CAST")
    private fun <T, L : List<T>> queryAll(
            itemType: Class<T>,
            definition: ContentModelDefinition<T>,
            listType: Class<L>,
            key: String,
            locale: Locale = context.resources.getCurrentLocale()
    ) : Single<L> {
        v("queryAll: $key itemType=$itemType Locale=$locale")
        val versionKey = "$key-latest"
        // localeCode is used for the cache language check; parsing takes the Locale. The remote filter
        // uses the BCP 47 tag from toLanguageTag instead.
        val localeCode = locale.getLocalizedStringFieldKey()

        // A hit is emitted; a miss or parse failure becomes CMSContentNotFoundException. A null
        // version is passed as "", which matches only data stored with an empty version.
        val readFromLocalCache = { version: String?, force: Boolean ->
            getFromCache(listType, versionKey, localeCode, version ?: "", definition.modelVersion, force)
                    ?.let { Single.just(it) }
                    ?: Single.error<L>(CMSContentNotFoundException("Cache miss: $key"))
        }

        // Maps each item of the first emitted array through definition.fromEntry; the list is
        // cached under the given version before subscribers get it, and failures are reported
        // through logContentfulError.
        val readFromRemoteServer = { version: String? ->
            client.observe(CDAEntry::class.java)
                    .withContentType(definition.contentTypeId)
                    .where("locale", locale.toLanguageTag())
                    .all()
                    .map { array ->
                        listType.newInstance().also { list ->
                            (list as MutableList<T>).addAll(array.items().map {
                                // An item that is not a CDAEntry throws ClassCastException here
                                // and fails the remote read.
                                definition.fromEntry(it as CDAEntry, locale)
                            })
                        }
                    }
                    .firstOrError()
                    .doOnSuccess {
                        // If the cache config failed, version is null and the list is cached with
                        // an empty data version.
                        putInCache(versionKey, it, localeCode, version ?: "", definition.modelVersion)
                    }
                    .doOnError { logContentfulError(it) }
        }

        // Latest data version from the cache config, reused by the fallbacks below
        var latestVersion: String? = null

        // Order: cache under the configured version, then remote on any earlier error including a
        // config failure, then a forced cache read, then error mapping. latestVersion is set only
        // when the config arrives. Example: config "5", cache "4": the first read misses and
        // remote caches the result as "5"; if remote fails, the forced read returns the "4" data
        // when the language matches.
        return contentfulConfigsModel.getCacheConfig(key)
                .doOnSuccess { cached -> latestVersion = cached.dataVersion }
                .flatMap { readFromLocalCache(it.dataVersion, false) }
                .onErrorResumeNext { readFromRemoteServer(latestVersion) }
                .onErrorResumeNext { error ->
                    w("queryAll: remote failed, falling back to cache. $error")
                    // force bypasses the version and age checks; only the language and parsable
                    // data decide.
                    readFromLocalCache(latestVersion, true)
                }
                .onErrorResumeNext { error ->
                    w("queryAll: error: $error")
                    // Compatibility errors become CMSContentNotFoundException naming the item
                    // type; any other error passes on unchanged.
                    Single.error(if (error.isDataCompatibilityError()) {
                        CMSContentNotFoundException("Content Not found: ${itemType.simpleName}")
                    } else {
                        error
                    })
                }
    }

    // Same fallback chain as queryAll for one entry. The cache key includes the entry id, so key
    // "queryOne-CustomLayout" and id "abc" give "queryOne-CustomLayout-abc-latest", but the config
    // is looked up by key alone, so all ids under one key share one data version.
    private fun <T> queryOne(
            itemType: Class<T>,
            definition: ContentModelDefinition<T>,
            entryId: String,
            key: String,
            locale: Locale = context.resources.getCurrentLocale()
    ) : Single<T> {
        v("queryOne: $key itemType=$itemType entryId=$entryId Locale=$locale")

        val versionKey = "$key-$entryId-latest"
        val localeCode = locale.getLocalizedStringFieldKey()

        val readFromLocalCache = { version: String?, force: Boolean ->
            getFromCache(itemType, versionKey, localeCode, version ?: "", definition.modelVersion, force)
                    ?.let { Single.just(it) }
                    ?: Single.error<T>(CMSContentNotFoundException("Cache miss: $key"))
        }

        // Unlike queryAll, this request has no content type filter; the entry is selected by id
        // alone.
        val readFromRemoteServer = { version: String? ->
            client.observe(CDAEntry::class.java)
                    .where("locale", locale.toLanguageTag())
                    .one(entryId)
                    .map { definition.fromEntry(it, locale) }
                    .firstOrError()
                    .doOnSuccess {
                        putInCache(versionKey, it, localeCode, version ?: "", definition.modelVersion)
                    }
                    .doOnError { logContentfulError(it) }
        }

        // Latest data version from the cache config, reused by the fallbacks below
        var latestVersion: String? = null

        return contentfulConfigsModel.getCacheConfig(key)
                .doOnSuccess { cached -> latestVersion = cached.dataVersion }
                .flatMap { readFromLocalCache(it.dataVersion, false) }
                .onErrorResumeNext { readFromRemoteServer(latestVersion) }
                .onErrorResumeNext { error ->
                    w("queryOne: remote failed, falling back to cache. $error")
                    readFromLocalCache(latestVersion, true)
                }
                .onErrorResumeNext { error ->
                    w("queryOne: error: $error")
                    Single.error(if (error.isDataCompatibilityError()) {
                        CMSContentNotFoundException("Content Not found: ${itemType.simpleName}")
                    } else {
                        error
                    })
                }
    }

    // Each type has its own cache key, yet each key caches the full SKU list: filtering by type
    // (null keeps all) and the sortIndex sort happen after the cache step.
    fun querySKUItems(type: SKUItemType?) = queryAll(
                SKUItem::class.java,
                SKUItem.Companion,
                SKUItems::class.java,
                "queryAll-SKUItem-products-${type?.name ?: "all"}"
        ).map { items ->
            items.filter { type == null || it.type == type }.sortedBy { it.sortIndex }
        }

    // Narrative queries keep only the first entry of the content type; an empty list fails with
    // CMSContentNotFoundException.
    fun queryAchievementNarrative() = queryAll(
            AchievementNarrative::class.java,
            AchievementNarrative.Companion,
            AchievementNarratives::class.java,
            "queryAll-AchievementNarrative"
    ).map {
        it.firstOrNull() ?: throw CMSContentNotFoundException("AchievementNarrative not found")
    }

    fun queryAnalyzerNarrative() = queryAll(
            AnalyzerNarrative::class.java,
            AnalyzerNarrative.Companion,
            AnalyzerNarratives::class.java,
            "queryAll-AnalyzerNarrative"
    ).map {
        it.firstOrNull() ?: throw CMSContentNotFoundException("AnalyzerNarrative not found")
    }

    fun queryCustomLayout(entryId: String) = queryOne(
            CustomLayout::class.java,
            CustomLayout.Companion,
            entryId,
            "queryOne-CustomLayout"
    )

    fun queryDiscoveryNarrative() = queryAll(
            DiscoveryNarrative::class.java,
            DiscoveryNarrative.Companion,
            DiscoveryNarratives::class.java,
            "queryAll-DiscoveryNarrative"
    ).map {
        it.firstOrNull() ?: throw CMSContentNotFoundException("DiscoveryNarrative not found")
    }

    fun querySeldaRelNarrative() = queryAll(
            SeldaRelNarrative::class.java,
            SeldaRelNarrative.Companion,
            SeldaRelNarratives::class.java,
            "queryAll-SeldaRelNarrative"
    ).map {
        it.firstOrNull() ?: throw CMSContentNotFoundException("SeldaRelNarrative not found")
    }

    fun queryInstantGamesNarrative() = queryAll(
            InstantGamesNarrative::class.java,
            InstantGamesNarrative.Companion,
            InstantGamesNarratives::class.java,
            "queryAll-InstantGamesNarrative"
    ).map {
        it.firstOrNull() ?: throw CMSContentNotFoundException("InstantGamesNarrative not found")
    }

    fun queryMediaAssetTable() = queryAll(
            MediaAssetTable::class.java,
            MediaAssetTable.Companion,
            MediaAssetTables::class.java,
            "queryAll-MediaAssetTable"
    ).map {
        it.firstOrNull() ?: throw CMSContentNotFoundException("MediaAssetTable not found")
    }

    fun queryOOBECards() = queryAll(
            NarrativeOOBECard::class.java,
            NarrativeOOBECard.Companion,
            NarrativeOOBECards::class.java,
            "queryAll-NarrativeOOBECard"
    ).map {
        // Copies the cards into a plain list in fetched order.
        it.toList()
    }

    fun queryP2PNarrative() = queryAll(
            P2PNarrative::class.java,
            P2PNarrative.Companion,
            P2PNarratives::class.java,
            "queryAll-P2PNarrative-v2"
    ).map {
        it.firstOrNull() ?: throw CMSContentNotFoundException("P2PNarrative not found")
    }

    // The app's string resources are one generic list, the entry of the environment in use.
    fun queryStringResources(): Single<StringResources> = queryOne(
            GenericList::class.java,
            GenericList.Companion,
            GenericList.getStringResourcesEntryId(contentfulEnvironment),
            "queryOne-StringResources"
    ).map { StringResources.create(it) }

    fun querySilverNarrative() = queryAll(
            SilverNarrative::class.java,
            SilverNarrative.Companion,
            SilverNarratives::class.java,
            "queryAll-SilverNarrative"
    ).map {
        it.firstOrNull() ?: throw CMSContentNotFoundException("SilverNarrative not found")
    }


    // sortedBy is stable, so equal sortIndex values keep their fetched order.
    fun queryVFXMetas() = queryAll(
            VFXMeta::class.java,
            VFXMeta.Companion,
            VFXMetas::class.java,
            "queryAll-VFXMeta"
    ).map { metas ->
        metas.sortedBy { it.sortIndex }
    }

    // Each of these three methods runs its own queryMediaAssetTable chain and keeps the
    // placeholder items in list order.
    fun queryPlaceholderBanners(): Single<List<Banner>> = queryMediaAssetTable().map { it.achievementBannerPlaceholderItems.map { item -> Banner(item) } }

    fun queryPersistentBanners(): Single<List<PersistentBanner>> = queryMediaAssetTable().map { it.persistentBanners }

    fun queryPlaceholderCareers(): Single<List<Career>> = queryMediaAssetTable().map { it.achievementCareerPlaceholderItems.map { item -> Career(item) } }

    // Reads straight from Contentful with no cache or fallback: all GenericList entries with links
    // resolved up to ten levels, each entry's "items" field read as a list of strings, non-entries
    // and missing fields skipped, and everything merged into a set without duplicates. Errors
    // still fail the Single after logging.
    fun queryRegisteredTesterDevices(): Single<Set<String>> = client.observe(CDAEntry::class.java)
            .withContentType(GenericList.contentTypeId)
            .include(10)
            .all()
            .map { array ->
                array.items()
                        .mapNotNull { (it as? CDAEntry)?.getField<List<String>>("items") }
                        .flatten()
                        .toSet()
            }
            .firstOrError()
            .doOnError {
                logContentfulError(it)
            }.subscribeOn(Schedulers.io())

    // queryAll instantiates these classes by reflection, and each superclass names the element
    // type, which lets Gson rebuild the list with the right item class from cached JSON.
    class SKUItems : LinkedList<SKUItem>()
    class NarrativeOOBECards : LinkedList<NarrativeOOBECard>()
    class VFXMetas : LinkedList<VFXMeta>()
    class MediaAssetTables : LinkedList<MediaAssetTable>()
    class InstantGamesNarratives : LinkedList<InstantGamesNarrative>()
    class AchievementNarratives : LinkedList<AchievementNarrative>()
    class SeldaRelNarratives : LinkedList<SeldaRelNarrative>()
    class DiscoveryNarratives : LinkedList<DiscoveryNarrative>()
    class AnalyzerNarratives : LinkedList<AnalyzerNarrative>()
    class SilverNarratives : LinkedList<SilverNarrative>()
    class P2PNarratives : LinkedList<P2PNarrative>()

    //region LogHelper
    override val logTag: String
        get() = "contentful"
    override val isIncludeHashCode: Boolean
        get() = false
    override val isIncludeThreadName: Boolean
        get() = true
    override var isEnabled: Boolean = true
    //endregion
}
