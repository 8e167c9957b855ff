/*
 * Decides whether the in-app rating dialog may be shown for a fulfilled condition and, if so,
 * records it as shown. A stored next-show time in the future or a remote-config switch set to off
 * fails the Single with an error. A pressed love button, an earlier showing in this session or a
 * showing for this condition within 30 days yields false instead. Only when every check passes,
 * after the optional delay, does it write the session, timestamp and show count and yield true.
 */
package ads

import com.daltanor.cortex.CortexApplication
import app.config3.RemoteConfigSource
import org.threeten.bp.Duration
import io.reactivex.Single
import app.di.factory.UserPreferences
import java.util.concurrent.TimeUnit

class ValmeVoPrompt(
  private val app: CortexApplication,
  private val usageSessionManager: UsageSessionManager,
  private val networkManager: NetworkManager,
  private val cortexPref: UserPreferences,
  private val remoteConfigSource: RemoteConfigSource,
) {

  fun checkValmeVoCondition(
    fulfilledCondition: InAppReviewCondition,
    delayMillis: Long = 0,
  ): Single<Boolean> {
    val currentMillis = System.currentTimeMillis()
    if (currentMillis < cortexPref.nextShowValmeVoDialog2) {
      return Single.error(Exception("User chose to not show in-app rating dialog again."))
    }
    return remoteConfigSource.getConfig(networkManager.hasNetworkConnection())
      .map { config -> config.getBoolean("in_app_rating_enabled") }
      .flatMap { isEnabled ->
        if (isEnabled) {
          usageSessionManager.getCurrentSession2("checkForValmeVoDialog")
        } else {
          throw Exception("In-app rating is disabled")
        }
      }
      .filter {
        !cortexPref.isValmeVoDialogLoveButtonPressed2
      }
      .map {
        val isShownThisSession = cortexPref.lastShownValmeVoDialog2 == it.uuid
        // The session id is stored on the condition even when a later filter rejects it.
        fulfilledCondition.sessionId = it.uuid
        isShownThisSession
      }
      .filter {
        !it // not shown for current session yet
      }
      .filter {
        // the dialog must not have been shown for this condition within the minimum interval
        val lastShownTimestamp = cortexPref.getLastShownValmeVoDialogTimestamp(fulfilledCondition.conditionId)
        // Example: if the dialog was last shown for this condition 10 days ago, 10 is less than 30
        // days, so the result is false.
        !(
          System.currentTimeMillis() -
            lastShownTimestamp < Duration.ofDays(MIN_INTERVAL_BETWEEN_DIALOG).toMillis()
          )
      }
      .delay(delayMillis, TimeUnit.MILLISECONDS)
      .map {
        // remember the session and the time the dialog was shown for this condition
        fulfilledCondition.sessionId?.let { sessionId ->
          cortexPref.lastShownValmeVoDialog2 = sessionId
        }
        cortexPref.setLastShownValmeVoDialogTimestamp(
          fulfilledCondition.conditionId,
          System.currentTimeMillis(),
        )
        cortexPref.incrementValmeVoDialogShownCount()
        // These writes run only after the delay, so a subscriber that disposes during the delay
        // leaves nothing recorded.
        true
      }
      .toSingle(false)
  }

  companion object {
    private const val MIN_INTERVAL_BETWEEN_DIALOG = 30L
  }
}
