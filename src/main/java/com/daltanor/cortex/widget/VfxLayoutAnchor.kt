package com.daltanor.cortex.widget

import java.lang.ref.WeakReference

/**
 * Keeps hold of the VFX layout currently shown, so the screen can reach it. The layout is held
 * weakly; attaching null (a layout that is no target) clears it.
 */
class VfxLayoutAnchor {
    private var targetRef: WeakReference<VfxAnchorTarget>? = null

    val target: VfxAnchorTarget?
        get() = targetRef?.get()

    /**
     * Called before an effect starts: a target that has been collected since it was attached is
     * dropped, so [target] reads null rather than a stale reference.
     */
    fun prepare() {
        if (targetRef?.get() == null) {
            targetRef = null
        }
    }

    fun attachTarget(target: VfxAnchorTarget?) {
        targetRef = target?.let { WeakReference(it) }
    }
}
