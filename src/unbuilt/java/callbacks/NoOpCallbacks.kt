package callbacks

import android.content.Context

/**
 * No-op Context Callbacks
 */
class NoOpCallbacks : ContextCallbacks {
    /**
     * Both methods ignore their argument, so a null context on detach is fine.
     */
    override fun onAttach(context: Context) {
        // no-op
    }
    override fun onDetach(context: Context?) {
        // no-op
    }
}
