/*
 * Builds social-sharing links and publishes their state through socialSharingLinkSubject. A caller
 * first subscribes to createGenShareImageRequest to pick the image request and mark the subject
 * loading. It then calls createSocialSharingLink with the rendered bitmap, or onNoImageGenerated
 * to fall back to the share URL from remote config. A bitmap is written to a cache file on the io
 * scheduler and handed to socialSharingSource under a generated key. The success or error result
 * is pushed to the subject, and every subscription is added to one CompositeDisposable.
 */
package com.daltanor.cortex.repositories

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.annotation.WorkerThread
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import com.google.firebase.dynamiclinks.ktx.socialMetaTagParameters
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.analytics.LinkContent
import com.daltanor.cortex.data.CortexPreferences
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.ErrorMessageManager
import com.daltanor.cortex.managers.UsageAccessManager
import com.daltanor.cortex.models.GameStats
import com.daltanor.cortex.models.Permission
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.ui.AnalyzerMode
import com.daltanor.cortex.models.ui.GenShareImageRequest
import com.daltanor.cortex.models.ui.SocialSharingLink
import com.daltanor.cortex.sources.RemoteConfigSource
import com.daltanor.cortex.sources.SocialSharingSource
import com.daltanor.cortex.sources.getSocialSharingConfig
import achievement.writeBitmap
import app.util.addTo
import app.util.measureSingle
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber
import java.io.File

class SocialSharingRepository(
	val cortexApplication: CortexApplication,
	private val userManager: CortexUserManager,
	private val cortexPref: CortexPreferences,
	private val usageAccessManager: UsageAccessManager,
	private val errorMessageManager: ErrorMessageManager,
	private val remoteConfigSource: RemoteConfigSource,
	private val socialSharingSource: SocialSharingSource,
	private val gson: Gson
) {

	/**
	 * BehaviorSubject replays the latest Resource to new subscribers. createGenShareImageRequest
	 * reads its current value to detect a generation already in progress.
	 */
	val socialSharingLinkSubject = BehaviorSubject.create<Resource<SocialSharingLink>>()
	private val disposable = CompositeDisposable()

	private fun generateDynamicLink(
		imageLink: String,
		pageLink: String?,
		title: String,
		description: String
	): Single<String> {
		return Single.create<String> { emitter ->
			Firebase.dynamicLinks.shortLinkAsync(ShortDynamicLink.Suffix.SHORT) {
				this.link = Uri.parse(imageLink)
				domainUriPrefix = "https://cortexshare.page.link"
				socialMetaTagParameters {
					this.title = title
					this.description = description
					pageLink?.let {
						imageUrl = Uri.parse(it)
					}
				}
			}.addOnSuccessListener { shortLink ->
				emitter.onSuccess(shortLink.shortLink.toString())
			}.addOnFailureListener {
				emitter.onError(it)
			}
		}
	}

	/**
	 * A non-null mode gives a per-user, per-moment key, for example UUID "abc" at 123 ms gives
	 * "abc_123.png". It falls back to the device id when the user has no UUID. A null mode always
	 * reuses the fixed default key.
	 */
	private fun getImageKey(analyzerMode: AnalyzerMode?): String {
		return if (analyzerMode != null) {
			val razerUserUUID = userManager.cortexUser.razerUserUUID ?: CortexUserManager.getDeviceId()
			val time = System.currentTimeMillis()
			"${razerUserUUID}_${time}.png"
		} else {
			DEFAULT_IMAGE_KEY
		}
	}

	@WorkerThread
	private fun writeBitmapToSharingFile(context: Context, bitmap: Bitmap): File {
		// The file name is fixed, so each call overwrites the previous temporary image in the
		// cache directory. PNG is lossless, so the quality argument has no effect on the output.
		val imageFile = File(context.cacheDir, "social_sharing_temp.png")
		imageFile.writeBitmap(bitmap, Bitmap.CompressFormat.PNG, 100)
		return imageFile
	}

	/**
	 * Replaces the last value, which new subscribers would otherwise replay.
	 */
	fun clearSharingLink() {
		socialSharingLinkSubject.onNext(Resource.empty())
	}

	fun createGenShareImageRequest(gameStats: GameStats? = null): Single<GenShareImageRequest> {
		// A current status of 0 is treated as a generation in progress, so a second request fails
		// instead of starting another.
		return if (socialSharingLinkSubject.value?.status == 0) {
			Single.error(Exception("Generating image already"))
		} else {
			Single.just(
				if (gameStats != null && usageAccessManager.getCurrentPermission() == Permission.GRANTED) {
					GenShareImageRequest.GameStatsImageRequest(
						user = userManager.cortexUser,
						selectedCosmetic = cortexPref.getSelectedCosmetic(),
						gameStats = gameStats,
						analyzerMode = AnalyzerMode.TopCategory
					)
				} else {
					GenShareImageRequest.DefaultImageRequest()
				}
			).doOnSubscribe {
				socialSharingLinkSubject.onNext(Resource.loading())
			}
		}
	}

	fun createSocialSharingLink(
		shareImage: Bitmap?,
		analyzerMode: AnalyzerMode?,
		socialSharingTitle: String,
		socialSharingDescription: String
	) {

		// Shared by both branches below, with or without an image file. The key is computed on
		// each invocation, so a mode-based key carries the time of the upload call.
		val getSocialSharingLink = { imageFile: File? ->
			val imageKey = getImageKey(analyzerMode)
			socialSharingSource.getShareLinkForImageFile(
				imageFile,
				imageKey,
				socialSharingTitle,
				socialSharingDescription
			)
				.subscribe({ dynamicLink ->
					val linkContent = when (analyzerMode) {
						// TopGames and TopCategory map to their own link content. Any other mode,
						// including null, maps to Default.
						AnalyzerMode.TopGames ->
							LinkContent.Games
						AnalyzerMode.TopCategory ->
							LinkContent.Categories
						else ->
							LinkContent.Default
					}
					socialSharingLinkSubject.onNext(Resource.success(SocialSharingLink(dynamicLink, linkContent)))
				}, { error ->
					Timber.e(error)
					socialSharingLinkSubject.onNext(Resource.error(errorMessageManager.get(error), error))
				})
				.addTo(disposable)
		}
		if (shareImage == null) {
			getSocialSharingLink(null)
		} else {
			Single
				.fromCallable { writeBitmapToSharingFile(cortexApplication.applicationContext, shareImage) }
				.measureSingle("writeBitmapToSharingFile", tag = "SocialSharingRepository")
				.subscribeOn(Schedulers.io())
				.subscribe({ imageFile ->
					getSocialSharingLink(imageFile)
				}, { error ->
					Timber.e(error)
					// A failed file write does not surface as an error. The link is still
					// requested, without an image.
					getSocialSharingLink(null)
				})
				.addTo(disposable)
		}
	}

	fun onNoImageGenerated() {
		// Only the first remote-config value is used. firstOrError errors if the stream completes
		// empty, and that reaches the error branch below.
		remoteConfigSource.observeRemoteConfig()
			.firstOrError()
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({ remoteConfig ->
				remoteConfig.getSocialSharingConfig(gson)?.let { config ->
					val dynamicLink = config.shareUrl
					// When the config or its shareUrl is null, nothing is emitted, so the subject
					// keeps its previous value, which may still be loading.
					if (dynamicLink != null) {
						socialSharingLinkSubject.onNext(Resource.success(SocialSharingLink(dynamicLink, LinkContent.Default)))
					}
				}
			}, {
				socialSharingLinkSubject.onNext(Resource.error(errorMessageManager.get(it), it))
				Timber.e(it)
			})
			.addTo(disposable)
	}

	companion object {
		private const val DEFAULT_IMAGE_KEY = "social_sharing_generic_70013049.png"
	}
}
