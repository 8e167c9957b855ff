package delegates

import hu.autsoft.krate.base.KratePropertyProvider

/** Makes the nullable preference delegate of a property: Krate's property provider. */
typealias PreferenceDelegateProvider<K> = KratePropertyProvider<K?>
