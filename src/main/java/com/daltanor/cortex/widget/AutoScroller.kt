package com.daltanor.cortex.widget

interface AutoScroller {
    /**
     * Returns whether or not the view should auto scroll.
     *
     * @see setViewAutoScrollEnabled
     */
    fun isAutoScrollSupported(): Boolean

    /**
     * Returns whether auto scroll is currently active: the view supports it and it is
     * enabled for all [AutoScroller]s.
     *
     * @return true if auto scroll is active, false otherwise
     */
    fun isAutoScrollActive(): Boolean {
        // Both conditions must hold. A view that supports auto scroll stays still while the shared
        // switch is off.
        return isAutoScrollSupported() && autoScrollEnabled
    }

    /**
     * Execute the logic to start or resume auto scrolling.
     *
     * @see setViewAutoScrollEnabled
     */
    fun startAutoScroll()

    /**
     * Execute the logic to stop or pause any current or future auto scrolling.
     *
     * Should pause by cancelling the next scroll and not actually stopping the current scroll
     *
     * @see setViewAutoScrollEnabled
     */
    fun stopAutoScroll()

    /**
     * Should be called externally to indicate this [AutoScroller] should auto scroll
     *
     * @param enabled  - state
     */
    fun setViewAutoScrollEnabled(enabled: Boolean)

    /**
     * One switch is shared by every implementation. Changing it does not start or stop any view by
     * itself.
     */
    companion object {
        /**
         * Shared switch for auto scrolling, combined with [isAutoScrollSupported]
         */
        var autoScrollEnabled: Boolean = true
    }
}
