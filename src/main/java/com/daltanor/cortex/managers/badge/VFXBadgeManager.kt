/*
 * Works out which visual effects get a "new" badge, plus one count badge for the whole list, and
 * publishes both through behavior subjects so each subscriber gets the latest value.
 * getNewVFXBadges checks whether the badge is enabled and then looks up the stored alerts for the
 * given effects. recordVFXClicked saves an alert for the clicked effect, then rewrites the last
 * published list and count. Both subscriptions go into the inherited disposable container.
 */
package com.daltanor.cortex.managers.badge

import com.google.gson.Gson
import com.daltanor.cortex.data.CortexPreferences
import com.daltanor.cortex.db.AlertModel
import com.daltanor.cortex.db.models.Alert
import com.daltanor.cortex.db.models.AlertType
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.LoginState
import com.daltanor.cortex.managers.NetworkManager
import com.daltanor.cortex.models.cms.VFXMeta
import com.daltanor.cortex.models.ui.NewVFXBadge
import com.daltanor.cortex.models.ui.NewVFXCountBadge
import com.daltanor.cortex.models.ui.VFX
import com.daltanor.cortex.sources.RemoteConfigSource
import app.util.addTo
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

class VFXBadgeManager(
    networkManager: NetworkManager,
    cortexUserManager: CortexUserManager,
    private val cortexPref: CortexPreferences,
    val alertModel: AlertModel,
    gson: Gson,
    remoteConfigSource: RemoteConfigSource,
) : BadgeManager(
    cortexUserManager,
    networkManager,
    gson,
    remoteConfigSource,
) {
    /**
     * Replays its latest list to new subscribers. It holds nothing until getNewVFXBadges succeeds,
     * and recordVFXClicked depends on that first value.
     */
    private val _newVFXBadge = BehaviorSubject.create<List<NewVFXBadge>>()
    val newVFXBadge: BehaviorSubject<List<NewVFXBadge>>
        get() = _newVFXBadge

    private val _newVFXCountBadge = BehaviorSubject.create<NewVFXCountBadge>()
    val newVFXCountBadge: BehaviorSubject<NewVFXCountBadge>
        get() = _newVFXCountBadge

    /**
     * Returns nothing: results reach callers only through the two subjects.
     */
    fun getNewVFXBadges(vfxMetaList: List<VFXMeta>) {
        isVisuallyEnabled(VFX_NEW_BADGE_ID)
            .flatMap { enabled ->
                if (enabled) {
                    val defaultVFXId = VFX.defaultVFX.id
                    // With no stored selection, this falls back to the default id, so the
                    // isApplied and isDefault checks then test the same id.
                    val selectedVFX = cortexPref.seldaRelSettings.selectedVFXId ?: defaultVFXId
                    alertModel
                        .getMatchingAlerts(
                            vfxMetaList,
                            { AlertType.VFXNewBadge },
                            { it.id },
                            { it.id },
                        )
                        .map { matchingResult ->
                            vfxMetaList.map { vfxMeta ->
                                val alert = matchingResult[vfxMeta]
                                val isShownOnce = alert != null
                                val isApplied = vfxMeta.id == selectedVFX
                                val isDefault = vfxMeta.id == defaultVFXId
                                // Example: A is the default, B is selected, C has no alert and D
                                // has an alert. Only C gets show = true, and the count badge
                                // becomes 1 with show true.
                                val shouldShowNewBadge = !isShownOnce && !isApplied && !isDefault
                                NewVFXBadge(vfxMeta.id, vfxMeta.title, shouldShowNewBadge)
                            }
                        }
                } else {
                    // When the badge is disabled, the list is empty, so the count badge carries 0
                    // and is hidden.
                    Single.just(emptyList())
                }
            }
            .doOnSuccess { badges ->
                _newVFXBadge.onNext(badges)
                val newBadgesCount = badges.filter { it.show }.size
                _newVFXCountBadge.onNext(
                    NewVFXCountBadge(
                        VFX_NEW_COUNT_BADGE_ID,
                        null,
                        newBadgesCount,
                        newBadgesCount > 0,
                    )
                )
            }
            .subscribe()
            .addTo(disposable)
    }

    fun recordVFXClicked(vfxMetaId: String) {
        Timber.d("VFXMeta clicked $vfxMetaId")
        // Any error from the lookup is replaced by a new Alert, so the click is still saved.
        alertModel.getAlert(AlertType.VFXNewBadge, vfxMetaId, vfxMetaId)
            .onErrorReturn { Alert(AlertType.VFXNewBadge, vfxMetaId, vfxMetaId) }
            .flatMap {
                // Once saved, this alert makes the next getNewVFXBadges call treat the effect as
                // shown once, so its badge stays hidden.
                it.shownAt = System.currentTimeMillis()
                alertModel.putAlert(it)
            }
            .subscribe(
                {
                    val shownBadges = _newVFXBadge.value?.map {
                        if (it.id == vfxMetaId) {
                            it.copy(show = false)
                        } else {
                            it
                        }
                    }
                    // This is null if getNewVFXBadges has never emitted, and then neither subject
                    // is updated.
                    if (shownBadges != null) {
                        _newVFXBadge.onNext(shownBadges)
                        val newBadgesCount = shownBadges.filter { it.show }.size
                        _newVFXCountBadge.onNext(
                            NewVFXCountBadge(
                                VFX_NEW_COUNT_BADGE_ID,
                                null,
                                newBadgesCount,
                                newBadgesCount > 0,
                            )
                        )
                    }
                },
                {
                    Timber.w(it)
                }
            )
            .addTo(disposable)
    }

    override fun onLoginStateChanged(loginState: LoginState) {
        // Do nothing
    }

    companion object {
        private const val VFX_NEW_BADGE_ID = "id_new_vfx_badge"
        private const val VFX_NEW_COUNT_BADGE_ID = "id_new_vfx_count_badge"
    }
}
