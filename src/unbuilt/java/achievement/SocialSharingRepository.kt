/*
 * Produces a shareable link for the social sharing flow and publishes each stage as a Resource on
 * linkSubject. generateShareImageRequest picks a stats-based or default image request and emits
 * loading when subscribed. shareBitmap then writes the rendered bitmap to a cache file on the io
 * scheduler and passes it to the upload repository, or passes null if there is no bitmap or the
 * write fails. The returned link becomes a success tagged with a StoreTab. fetchRemoteConfigLink
 * instead publishes the share URL from remote config, clearLink resets the subject to empty, and
 * subscriptions started here are collected in one CompositeDisposable.
 */
package achievement

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.WorkerThread
import app.analytics.StoreTab
import app.config3.ImageUploadRepository
import app.config3.RemoteConfigParser
import app.config3.RemoteConfigSource
import app.di.factory.UserPreferences
import app.util.PermissionUtils
import app.util.addTo
import app.util.measureSingle as traceSingle
import ads.CortexUserManager
import ads.ErrorMessageMapper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.models.GameStats
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.firebase.SocialSharingConfig
import com.daltanor.cortex.models.ui.AnalyzerMode
import com.daltanor.cortex.models.ui.GenShareImageRequest
import com.daltanor.cortex.models.ui.SocialSharingLink
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import logging.Logger2
import java.io.File

class SocialSharingRepository(
    private val cortexApplication: CortexApplication,
    private val userManager: CortexUserManager,
    private val cortexPref: UserPreferences,
    private val errorMessageManager: ErrorMessageMapper,
    private val remoteConfigSource: RemoteConfigSource,
    private val socialSharingSource: ImageUploadRepository,
    private val gson: Gson,
) {
    /**
     * Collects the upload, file-write and config subscriptions this class starts itself, so they
     * can be disposed together.
     */
    private val disposables = CompositeDisposable()

    /**
     * As a BehaviorSubject it hands a late subscriber the latest loading, success, error or empty
     * state at once; generateShareImageRequest also reads its current value.
     */
    val linkSubject = BehaviorSubject.create<Resource<SocialSharingLink>>()

    /**
     * Runs as the doOnSubscribe callback, so loading is published when a caller subscribes to the
     * image request rather than when the Single is built.
     */
    private fun emitLoading(disposable: Disposable) {
        linkSubject.onNext(Resource.loading())
    }

    private fun writeBitmapToFile(bitmap: Bitmap): File {
        return cortexApplication.applicationContext.writeTempImage(bitmap)
    }

    /**
     * Success path of the file write in shareBitmap; it continues to the upload with the written
     * file.
     */
    private fun onImageFileReady(
        mode: AnalyzerMode?,
        socialSharingTitle: String,
        socialSharingDescription: String,
        file: File?
    ) {
        requestSharingLink(file, mode, socialSharingTitle, socialSharingDescription)
    }

    /**
     * A failed file write still requests a link, passing a null file instead of the image.
     */
    private fun onImageFileError(
        mode: AnalyzerMode?,
        socialSharingTitle: String,
        socialSharingDescription: String,
        throwable: Throwable
    ) {
        Logger2.logError(throwable)
        requestSharingLink(null, mode, socialSharingTitle, socialSharingDescription)
    }

    /**
     * With a mode, the name joins the user UUID (or a freshly generated one when absent) and the
     * current millis, e.g. u1_1234.png; without a mode every upload reuses the fixed entry picture
     * name.
     */
    private fun socialSharingFileName(mode: AnalyzerMode?): String {
        return if (mode != null) {
            val uniqueUserId =
                userManager.currentCortexUser.razerUserUUID ?: CortexUserManager.generateUuid()
            val timestamp = System.currentTimeMillis()
            "${uniqueUserId}_${timestamp}.png"
        } else {
            ENTRY_PICTURE_FILE_NAME
        }
    }

    /**
     * Hands the file (possibly null), derived name, title and description to ImageUploadRepository
     * and routes the resulting link string or failure into linkSubject.
     */
    private fun requestSharingLink(
        imageFile: File?,
        mode: AnalyzerMode?,
        socialSharingTitle: String,
        socialSharingDescription: String,
    ) {
        val uploadDisposable = socialSharingSource.uploadImage(
            imageFile,
            socialSharingFileName(mode),
            socialSharingTitle,
            socialSharingDescription,
        ).subscribe(
            { dynamicLinks -> onSharingLinkReady(mode, dynamicLinks) },
            { throwable -> onSharingLinkError(throwable) }
        )
        uploadDisposable.addTo(disposables)
    }

    private fun onSharingLinkReady(mode: AnalyzerMode?, dynamicLinks: String) {
        // Only TopGames and TopCategory get their own tabs; null and any other mode fall back to
        // StoreTab.Default.
        val validTab = when (mode) {
            AnalyzerMode.TopGames -> StoreTab.Games
            AnalyzerMode.TopCategory -> StoreTab.Categories
            else -> StoreTab.Default
        }

        linkSubject.onNext(Resource.success(SocialSharingLink(dynamicLinks, validTab)))
    }

    /**
     * Like onRemoteConfigError, this publishes an error Resource carrying the description from
     * ErrorMessageMapper plus the original throwable.
     */
    private fun onSharingLinkError(throwable: Throwable) {
        Logger2.logError(throwable)
        linkSubject.onNext(Resource.error(
            errorMessageManager.getErrorDescription(throwable),
            throwable))
    }

    /**
     * If the parsed config or its shareUrl is null, nothing is emitted and linkSubject keeps its
     * previous state.
     */
    private fun onRemoteConfigFetched(config: FirebaseRemoteConfig) {
        RemoteConfigParser.getSocialSharingConfig(config, gson)?.shareUrl?.also {
            linkSubject.onNext(Resource.success(SocialSharingLink(it, StoreTab.Default)))
        }
    }

    private fun onRemoteConfigError(throwable: Throwable) {
        linkSubject.onNext(Resource.error(
            errorMessageManager.getErrorDescription(throwable),
            throwable))
        Logger2.logError(throwable)
    }

    /**
     * Every call writes to the same cache file name at quality 100 PNG, overwriting the previous
     * share image.
     */
    @WorkerThread
    private fun Context.writeTempImage(bitmap: Bitmap): File {
        return File(cacheDir, TEMP_IMAGE_FILE_NAME).apply {
            writeBitmap(bitmap, Bitmap.CompressFormat.PNG, 100)
        }
    }

    /**
     * Resetting to empty also replaces a loading state, which otherwise makes
     * generateShareImageRequest fail.
     */
    fun clearLink() {
        linkSubject.onNext(Resource.empty())
    }

    fun generateShareImageRequest(gameStats: GameStats?): Single<GenShareImageRequest> {
        // Read at call time, not on subscription, so the check sees the state before this
        // request's own loading emission.
        val subject = linkSubject.value
        // status 0 means a request is still loading
        if (subject?.status == 0) {
            // Avoid duplicate screenshot generation
            return Single.error(Exception("Generating image already"))
        }

        // A stats image needs both non-null stats and usage-stats permission; otherwise the
        // default image request is returned.
        val isAllowedToGetGameStats = gameStats != null
                && PermissionUtils.hasUsageStatsPermission(cortexApplication)

        return if (isAllowedToGetGameStats) {
            Single.just<GenShareImageRequest>(
                GenShareImageRequest.GameStatsImageRequest(
                    userManager.currentCortexUser,
                    cortexPref.selectedCosmetic2,
                    gameStats!!,
                    AnalyzerMode.TopCategory
                )
            )
        } else {
            Single.just<GenShareImageRequest>(GenShareImageRequest.DefaultImageRequest())
        }.doOnSubscribe(::emitLoading)
    }

    fun shareBitmap(
        bitmap: Bitmap?,
        mode: AnalyzerMode?,
        socialSharingTitle: String,
        socialSharingDescription: String,
    ) {
        // Without a bitmap no file is written and the link is requested directly with a null file.
        if (bitmap == null) {
            requestSharingLink(null, mode, socialSharingTitle, socialSharingDescription)
            return
        }

        // The write runs on the io scheduler and, with no observeOn, the callbacks and the upload
        // subscription start on that same thread; traceSingle wraps the write under the
        // WRITE_BITMAP_TO_SHARING_FILE label.
        val disposable = Single.fromCallable { writeBitmapToFile(bitmap) }
            .traceSingle(WRITE_BITMAP_TO_SHARING_FILE, "SocialSharingRepository")
            .subscribeOn(Schedulers.io())
            .subscribe(
                { file -> onImageFileReady(mode, socialSharingTitle, socialSharingDescription, file) },
                { throwable -> onImageFileError(mode, socialSharingTitle, socialSharingDescription, throwable) }
            )

        disposable.addTo(disposables)
    }

    fun fetchRemoteConfigLink() {
        // firstOrError takes the subject's held config if there is one, otherwise the first one
        // emitted, and an error from the subject reaches onRemoteConfigError; results are observed
        // on the main thread.
        val disposable = remoteConfigSource.configSubject
            .firstOrError()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { fetchedConfig -> onRemoteConfigFetched(fetchedConfig) },
                { throwable -> onRemoteConfigError(throwable) }
            )
        disposable.addTo(disposables)
    }

    companion object {
        private const val ENTRY_PICTURE_FILE_NAME = "social_sharing_generic_70083684.png"
        private const val TEMP_IMAGE_FILE_NAME = "social_sharing_temp.png"
        /**
         * Trace label passed to traceSingle for the bitmap write.
         */
        private const val WRITE_BITMAP_TO_SHARING_FILE = "writeBitmapToSharingFile"
    }
}
