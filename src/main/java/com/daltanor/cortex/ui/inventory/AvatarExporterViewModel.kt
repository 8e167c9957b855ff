/*
 * Builds the avatar preview from the user's profile picture and selected cosmetic, and exports a
 * rendered avatar as a PNG. init combines the user and cosmetic streams into an Avatar and posts
 * it to avatarOverlays whenever either changes. exportAvatar checks the login state, renders a
 * square bitmap through the cosmetic repository, saves it, and reports loading, success or error
 * through exportResult. All subscriptions share one CompositeDisposable, which is cleared in
 * onCleared.
 */
package com.daltanor.cortex.ui.inventory

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Size
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.ErrorMessageManager
import com.daltanor.cortex.managers.LoginState
import com.daltanor.cortex.repositories.CosmeticRepository
import app.cosmetic.Avatar
import app.cosmetic.ExportOption
import app.util.addTo
import app.util.getOrNull
import app.util.saveBitmapAsync
import app.util.toOptional
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.api.cosmetic.SelectedCosmetic
import com.daltanor.cortex.models.ui.ImageOverlay
import com.daltanor.cortex.models.user.CortexUser
import com.daltanor.cortex.ui.base.BaseViewModel
import io.reactivex.Observable
import timber.log.Timber
import io.reactivex.disposables.CompositeDisposable
import java.util.Optional

class AvatarExporterViewModel(
    private val app: CortexApplication,
    private val userManager: CortexUserManager,
    private val cosmeticRepository: CosmeticRepository,
    private val errorMessageManager: ErrorMessageManager,
) : BaseViewModel() {

    private val appContext: Context get() = app.applicationContext

    private val exportResult = MutableLiveData<Resource<Uri>>()
    private val avatarOverlays = MutableLiveData<Avatar>()
    private val disposables = CompositeDisposable()

    init {
        // combineLatest emits only after both streams have emitted once, then again on each change
        // of either.
        Observable.combineLatest(
            userManager.cortexUserSubject.map { it.toAvatarUrl() },
            cosmeticRepository.selectedCosmeticSubject,
            ::buildOverlays
        )
            .subscribe(::onOverlaysReady)
            .addTo(disposables)
    }

    /**
     * The cast gives the stream the Optional<String> element type that buildOverlays takes as its
     * first parameter.
     */
    private fun CortexUser.toAvatarUrl() = avatarUrl.toOptional() as Optional<String>

    private fun buildOverlays(
        profileUrl: Optional<String>,
        selectedCosmetic: Optional<SelectedCosmetic>,
    ): Avatar {
        // Either overlay is null when its source is empty; a cosmetic with no image overlays also
        // gives null through firstOrNull.
        val profileOverlay = profileUrl.getOrNull()?.let {
            ImageOverlay("profileUrl", it, 3)
        }
        val cosmeticOverlay = selectedCosmetic.getOrNull()
            ?.fullAssetUrlImageOverlays
            ?.firstOrNull()
        return Avatar(
            profileOverlay,
            cosmeticOverlay,
        )
    }

    private fun onOverlaysReady(avatar: Avatar) {
        avatarOverlays.postValue(avatar)
    }

    private fun exportBitmap(bitmap: Bitmap) = appContext.saveBitmapAsync(bitmap, Bitmap.CompressFormat.PNG)

    private fun onExportSuccess(uri: Uri) {
        exportResult.postValue(Resource.success(uri))
    }

    private fun onExportError(e: Throwable) {
        Timber.e(e)
        exportResult.postValue(Resource.error(errorMessageManager.get(e), e))
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    fun getExportResult(): LiveData<Resource<Uri>> = exportResult
    fun getAvatarOverlays(): LiveData<Avatar> = avatarOverlays

    fun exportAvatar(option: ExportOption) {
        // Only logged-in and guest users may export; any other state posts an error and returns
        // before rendering starts.
        when (val loginState = userManager.loginState) {
            LoginState.LOGGED_IN, LoginState.GUEST -> {
            }
            else -> {
                exportResult.postValue(Resource.error(Exception("$loginState not supported for export")))
                return
            }
        }

        // Loading is posted first so observers see it before the asynchronous render and save.
        exportResult.postValue(Resource.loading())
        // The square side is imageSizePx truncated toward zero, e.g. 511.9 becomes a 511 by 511
        // Size.
        option.imageSizePx.toInt().let { Size(it, it) }
            .let { cosmeticRepository.renderAsBitmap(it, option.leftTopPaddingPx) }
            .flatMap { bitmap -> exportBitmap(bitmap) }
            .subscribe(::onExportSuccess, ::onExportError)
            .addTo(disposables)
    }
}
