package settings

import app.di.factory.UserPreferences
import javax.inject.Inject

/**
 * The app-wide switches MainActivity reads, kept in the user's preferences.
 * Event testing is the debug unlock (`pref_is_debug`): the first long press on the app bar sets it, later
 * presses open the debug dialog. The Play (library) tab lists the games installed on the device, which the
 * app reads only once the user has accepted data collection, so the maintenance alert offers that tab only then.
 */
class AppSettings @Inject constructor(private val preferences: UserPreferences) {

    fun isAllowedToGoToLibrary(): Boolean = preferences.isUserDataCollectionAccepted

    fun isEventTestingUnlocked(): Boolean = preferences.isDebugUnlocked

    fun setEventTestingUnlocked(unlocked: Boolean) {
        preferences.isDebugUnlocked = unlocked
    }
}
