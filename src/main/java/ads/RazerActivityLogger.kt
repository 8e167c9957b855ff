package ads

import android.app.Activity
import javax.inject.Inject

/**
 * Tells the account library's screens (com.tallavik.*, and the app's own subclasses of them)
 * apart from the app's other activities.
 */
class RazerActivityLogger @Inject constructor() {
    companion object {
        @JvmStatic
        fun isRazerActivity(activity: Activity): Boolean {
            var type: Class<*>? = activity.javaClass
            while (type != null) {
                if (type.name.startsWith("com.tallavik.")) return true
                type = type.superclass
            }
            return false
        }
    }
}
