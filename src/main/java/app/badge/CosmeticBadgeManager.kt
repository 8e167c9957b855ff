/*
 * Produces new-badge flags for cosmetics and hides a badge once its cosmetic is clicked.
 * getCosmeticBadges checks the visual flag, matches cosmetics to stored CosmeticNewBadge alerts,
 * builds one badge per cosmetic and caches the list in badgesSubject. onCosmeticClicked stamps the
 * alert's shownAt, saves it, then republishes the cached list with that badge hidden.
 */
package app.badge

import ads.CortexUserManager
import com.daltanor.cortex.managers.LoginState
import ads.NetworkMonitor
import com.daltanor.cortex.sources.RemoteConfigSource
import app.data.AlertRepository
import com.google.gson.Gson
import com.daltanor.cortex.db.models.Alert
import com.daltanor.cortex.db.models.AlertType
import com.daltanor.cortex.models.api.cosmetic.Cosmetic
import com.daltanor.cortex.models.ui.NewCosmeticBadge
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import logging.Logger2
import app.util.addTo

class CosmeticBadgeManager(private val alertModel: AlertRepository, userManager: CortexUserManager,
                           networkManager: NetworkMonitor,
                           gson: Gson, remoteConfigSource: RemoteConfigSource) :
    BaseBadgeController(userManager, networkManager, gson, remoteConfigSource) {

    /**
     * Empty until getCosmeticBadges first succeeds; onCosmeticClicked re-emits only when it holds
     * a list.
     */
    private val badgesSubject: BehaviorSubject<List<NewCosmeticBadge>> = BehaviorSubject.create()

    fun getCosmeticBadges(cosmetics: List<Cosmetic>): Single<List<NewCosmeticBadge>> =
        isVisuallyEnabled(GAMER_DNA_COSMETIC_BADGE)
            .flatMap { visuallyEnabled ->
                if (visuallyEnabled) {
                    // Both key selectors use meta.id, so cosmetics and alerts are matched by meta
                    // id.
                    alertModel.getAlertsFor(
                        cosmetics,
                        { AlertType.CosmeticNewBadge },
                        { it.meta.id },
                        { it.meta.id }
                    )
                        .map { matchingElements -> buildBadges(cosmetics, matchingElements) }
                } else {
                    // The empty list still reaches badgesSubject through doOnSuccess.
                    Single.just(emptyList<NewCosmeticBadge>())
                }
            }
            .doOnSuccess(badgesSubject::onNext)

    private fun buildBadges(cosmetics: List<Cosmetic>, matchingResult: Map<Cosmetic, Alert>) =
        cosmetics.map { cosmetic ->
            matchingResult[cosmetic].let { existingAlert ->
                if (cosmetic.isNew && existingAlert == null) {
                    NewCosmeticBadge(cosmetic.id, cosmetic.id, show = true)
                } else {
                    // Takes the stored alert's instanceId when present, otherwise the cosmetic id.
                    NewCosmeticBadge(cosmetic.id, existingAlert?.instanceId ?: cosmetic.id, show = false)
                }
            }
        }

    fun onCosmeticClicked(cosmetic: Cosmetic) {
        Logger2.d("Cosmetic clicked ${cosmetic.id}")
        val instanceId = cosmetic.id
        // The cosmetic id is used for both keys; a failed lookup falls back to a new alert so the
        // click is still saved.
        alertModel.getAlert(AlertType.CosmeticNewBadge, instanceId, instanceId)
            .onErrorReturn { Alert(AlertType.CosmeticNewBadge, instanceId, instanceId) }
            .flatMap {
                it.shownAt = System.currentTimeMillis()
                alertModel.saveAlert(it)
            }
            .subscribe({
                Logger2.i("Local alert [${cosmetic.id}] marked as shown ")
                // only re-emit when badges were already published
                badgesSubject.value?.let { badges ->
                    val updatedCosmetics = badges.map {
                        if (it.id == instanceId) it.copy(show = false) else it
                    }
                    badgesSubject.onNext(updatedCosmetics)
                }
            }, Logger2::w)
            .addTo(disposable)
    }

    override fun onLoginStateChanged(loginState: LoginState) {}

    companion object {
        private const val GAMER_DNA_COSMETIC_BADGE = "id_gamer_dna_cosmetic_badge"
    }
}
