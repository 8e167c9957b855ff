package delegate

import hu.autsoft.krate.base.KratePropertyProvider

/** What `by` takes for a nullable stored property (Krate's property provider). */
typealias PropertyDelegate<T> = KratePropertyProvider<T?>
