/*
 * RxJava error consumer that logs each throwable it receives through Timber at error level.
 */
package com.daltanor.cortex.ui.library

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object LaunchGalleryErrorLogger : Consumer<Throwable> {
	override fun accept(e: Throwable) {
		Timber.e(e)
	}
}
