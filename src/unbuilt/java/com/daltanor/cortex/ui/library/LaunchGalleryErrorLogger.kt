package com.daltanor.cortex.ui.library

import g.c.l0.g_2
import m.a.a

internal object LaunchGalleryErrorLogger : g_2<Throwable> {
	override fun accept(e: Throwable) {
		// Each error is passed to a.d unchanged; nothing else happens here.
		a.d(e)
	}
}
