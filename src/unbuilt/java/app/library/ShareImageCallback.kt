/*
 * Image-load callback that logs how long the load took since startTimeMs, then starts the avatar
 * share through LibraryFragment on both outcomes. On error it also shows a debug toast with the
 * exception message or a fallback text, and passes 0 as the last argument; on success it passes
 * 500. Both paths cast request to GameStatsImageRequest, so any other request type throws.
 */
package app.library

import app.util.now
import com.daltanor.cortex.models.ui.GenShareImageRequest
import com.daltanor.cortex.widget.CortexImageListener as ImageLoadCallback
import com.daltanor.cortex.widget.StaticAvatarView
import logging.Logger2

class ShareImageCallback(
  private val startTimeMs: Long,
  private val fragment: LibraryFragment,
  private val avatarView: StaticAvatarView,
  private val request: GenShareImageRequest
) : ImageLoadCallback {
  override fun onError(e: Throwable?) {
    Logger2.i(
        "genShareImage(${hashCode()}): onError: took ${now() - startTimeMs}ms")
    fragment.debugToast(
        e?.message ?: "Load profile/frame error")

    // The image share proceeds even when loading failed
    LibraryFragment.startAvatarShare(
        fragment,
        avatarView,
        (request as GenShareImageRequest.GameStatsImageRequest).gameStats,
        request.analyzerMode,
        0)
  }

  override fun onSuccess() {
    Logger2.i(
        "genShareImage(${hashCode()}): onSuccess: took ${now() - startTimeMs}ms")

    LibraryFragment.startAvatarShare(
        fragment,
        avatarView,
        (request as GenShareImageRequest.GameStatsImageRequest).gameStats,
        request.analyzerMode,
        500)
  }
}
