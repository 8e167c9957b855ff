/*
 * Works out which cosmetics show a "new" badge and records clicks on those badges, using stored
 * CosmeticNewBadge alerts as the record of what was already seen. getNewCosmeticBadges checks the
 * badge's visual switch, pairs each cosmetic with its stored alert and pushes the resulting list
 * into a subject. recordCosmeticBadgeClicked stamps the alert's shown time, then rewrites the last
 * pushed list so that cosmetic's badge is hidden.
 */
package com.daltanor.cortex.managers.badge

import com.google.gson.Gson
import com.daltanor.cortex.db.AlertModel
import com.daltanor.cortex.db.models.Alert
import com.daltanor.cortex.db.models.AlertType
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.LoginState
import com.daltanor.cortex.managers.NetworkManager
import com.daltanor.cortex.models.api.cosmetic.Cosmetic
import com.daltanor.cortex.models.ui.NewCosmeticBadge
import com.daltanor.cortex.sources.RemoteConfigSource
import app.util.addTo
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

class CosmeticBadgeManager(
    private val alertModel: AlertModel,
    userManager: CortexUserManager,
    networkManager: NetworkManager,
    gson: Gson,
    remoteConfigSource: RemoteConfigSource
) : BadgeManager(userManager, networkManager, gson, remoteConfigSource) {

    companion object {
        private const val GAMER_DNA_COSMETIC_BADGE_ID = "id_gamer_dna_cosmetic_badge"
    }

    /**
     * Holds the latest badge list, written by both public methods.
     */
    private val _cosmeticBadgeSubject = BehaviorSubject.create<List<NewCosmeticBadge>>()
    val cosmeticBadgeSubject: BehaviorSubject<List<NewCosmeticBadge>> get() = _cosmeticBadgeSubject

    fun getNewCosmeticBadges(
        cosmetics: List<Cosmetic>
    ): Single<List<NewCosmeticBadge>> =
        isVisuallyEnabled(GAMER_DNA_COSMETIC_BADGE_ID)
            .flatMap { showBadge ->
                if(showBadge) {
                    alertModel.getMatchingAlerts(cosmetics,
                        { AlertType.CosmeticNewBadge},
                        { it.meta.id },
                        { it.meta.id }
                    ).map { matchingResult ->
                        cosmetics.map { cosmetic ->
                            val alert = matchingResult[cosmetic]
                            // A badge shows only for a cosmetic flagged new with no stored alert;
                            // a new cosmetic that already has an alert stays hidden.
                            if(cosmetic.isNew && alert == null) {
                                NewCosmeticBadge(cosmetic.id, cosmetic.id, show = true)
                            } else {
                                // Hidden badges carry the alert's instanceId when one exists,
                                // otherwise the cosmetic id.
                                NewCosmeticBadge(cosmetic.id, alert?.instanceId ?: cosmetic.id, show = false)
                            }
                        }
                    }
                }
                else Single.just(listOf())
            }.doOnSuccess(_cosmeticBadgeSubject::onNext)

    fun recordCosmeticBadgeClicked(cosmetic: Cosmetic) {
        Timber.d("Cosmetic clicked ${cosmetic.id}")
        // Inside this block, this is the cosmetic id, used as both alert keys.
        with(cosmetic.id) {
            alertModel
                .getAlert(AlertType.CosmeticNewBadge, this, this)
                .onErrorReturn { Alert(AlertType.CosmeticNewBadge, this, this) }
                .flatMap { alert ->
                    alert.apply {
                        shownAt = System.currentTimeMillis()
                    }.let(alertModel::putAlert)
                }
                .subscribe(
                    {
                        Timber.i("Local alert [${cosmetic.id}] marked as shown ")
                        // Before any list has been emitted the subject has no value, so nothing is
                        // pushed.
                        _cosmeticBadgeSubject.value?.let { cosmeticBadges ->
                            _cosmeticBadgeSubject.onNext(
                                cosmeticBadges.map { if (it.id == this) it.copy(show = false) else it }
                            )
                        }
                    }, Timber::w
                )
                .addTo(disposable)
        }
    }

    /**
     * Login changes leave badge state untouched.
     */
    override fun onLoginStateChanged(loginState: LoginState) {
        // Do nothing
    }

}
