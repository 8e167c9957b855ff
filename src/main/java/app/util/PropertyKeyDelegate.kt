package app.util

import delegates.PreferenceDelegateProvider
import preferences.PreferenceStore
import kotlin.reflect.KProperty

/**
 * Provides a [PreferenceProperty] stored under [key], or under the property's name when [key] is null.
 */
class PropertyKeyDelegate<K>(
    private val key: String?,
    private val serializer: StringSerializer<K>
) : PreferenceDelegateProvider<K> {

    override fun provideDelegate(
        thisRef: PreferenceStore,
        property: KProperty<*>
    ): PreferenceProperty<K> {
        // With a null key, renaming the property changes which key is read and written.
        return PreferenceProperty(key ?: property.name, serializer)
    }
}
