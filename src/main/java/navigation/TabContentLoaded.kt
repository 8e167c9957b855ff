package navigation

import androidx.fragment.app.Fragment
import base.TabLoadingHost

/**
 * A tab fragment's content has loaded: its host activity, when it shows tab loading, ends the
 * loading this tab began (the tab is named by its class, as it names itself there).
 */
fun notifyTabContentLoaded(fragment: Fragment) {
    (fragment.activity as? TabLoadingHost)?.hideTabLoading(fragment.javaClass.simpleName)
}
