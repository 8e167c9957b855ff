/*
 * Builds a "new" badge for each VFX entry plus a summary count badge, and publishes both through
 * BehaviorSubjects that hold the latest value. loadBadges checks isVisuallyEnabled, resolveBadges
 * looks up stored alerts for the entries, mapToBadges decides each badge's visibility, and
 * publishBadges emits the list and its count. A click runs the other path: the entry's alert is
 * loaded or created, stamped with shownAt and saved, and showVfxAlert then hides that badge in the
 * list already published. Every subscription is added to disposable.
 */
package app.badge

import ads.CortexUserManager
import com.daltanor.cortex.managers.LoginState
import ads.NetworkMonitor
import com.daltanor.cortex.sources.RemoteConfigSource
import app.data.AlertRepository
import app.di.factory.UserPreferences
import app.util.addTo
import com.google.gson.Gson
import com.daltanor.cortex.db.models.Alert
import com.daltanor.cortex.db.models.AlertType
import com.daltanor.cortex.models.cms.VFXMeta
import com.daltanor.cortex.models.ui.NewVFXBadge
import com.daltanor.cortex.models.ui.NewVFXCountBadge
import com.daltanor.cortex.models.ui.VFX
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

class VfxBadgeViewModel(
    networkManager: NetworkMonitor,
    cortexUserManager: CortexUserManager,
    private val cortexPref: UserPreferences,
    val alertModel: AlertRepository,
    gson: Gson,
    remoteConfigSource: RemoteConfigSource,
) : BaseBadgeController(cortexUserManager, networkManager, gson, remoteConfigSource) {

    /**
     * Holds the last published list; showVfxAlert reads its current value to hide one badge
     * without querying stored alerts again.
     */
    val badges: BehaviorSubject<List<NewVFXBadge>> = BehaviorSubject.create()
    val countBadge: BehaviorSubject<NewVFXCountBadge> = BehaviorSubject.create()

    /**
     * Each call adds another subscription to disposable, and each completed call replaces the
     * previous list and count.
     */
    fun loadBadges(vfxList: List<VFXMeta>) {
        isVisuallyEnabled("id_new_vfx_badge")
            .flatMap { resolveBadges(this, vfxList, it) }
            .doOnSuccess { publishBadges(this, it) }
            .subscribe()
            .addTo(disposable)
    }

    /**
     * Stores the VFX alert as shown and hides its badge locally.
     */
    fun onVfxMetaClicked(vfxMetaId: String) {
        Timber.d("VFXMeta clicked $vfxMetaId")
        // If the lookup fails, a fresh Alert with the same type and ids is used instead, so a
        // click always ends in a save.
        alertModel.getAlert(AlertType.VFXNewBadge, vfxMetaId, vfxMetaId)
            .onErrorReturn { Alert(AlertType.VFXNewBadge, vfxMetaId, vfxMetaId) }
            .flatMap { markAlertShown(alertModel::saveAlert, it) }
            .subscribe(
                { showVfxAlert(this, vfxMetaId, it) },
                { Timber.w(it) }
            )
            .addTo(disposable)
    }

    override fun onLoginStateChanged(loginState: LoginState) {
    }

    companion object {
        private fun resolveBadges(
            viewModel: VfxBadgeViewModel,
            vfxList: List<VFXMeta>,
            showAlerts: Boolean
        ): Single<List<NewVFXBadge>> {
            if (showAlerts) {
                // When no VFX is selected in the preferences, the default VFX id counts as the
                // selected one.
                val selectedVFXID = viewModel.cortexPref.seldaRelSettings.selectedVFXId ?: VFX.defaultVFX.id
                // Passes the type and the entry's id for both id arguments, matching the ids used
                // when an alert is saved on click; the resulting map from entry to alert feeds
                // mapToBadges.
                return viewModel.alertModel.getAlertsFor(
                    vfxList,
                    { AlertType.VFXNewBadge },
                    { it.id },
                    { it.id }
                ).map { mapToBadges(vfxList, selectedVFXID, it) }
            } else {
                // A disabled badge feature still publishes, as an empty list and a count of zero
                // with show false.
                return Single.just(listOf())
            }
        }

        private fun mapToBadges(
            vfxList: List<VFXMeta>,
            selectedVFXId: String,
            matchingResult: Map<VFXMeta, Alert?>
        ): List<NewVFXBadge> {
            return vfxList.map {
                val oldAlert = matchingResult[it]
                val isSelected = it.id == selectedVFXId
                val isDefaultVfx = it.id == VFX.defaultVFX.id
                // A badge shows only for an entry with no stored alert that is neither selected
                // nor the default; for entries A (selected), B (has an alert) and C (neither),
                // only C shows.
                NewVFXBadge(it.id, it.title, oldAlert == null && !isSelected && !isDefaultVfx)
            }
        }

        /**
         * Publish list of badges and count badge to view
         */
        private fun publishBadges(viewModel: VfxBadgeViewModel, badgeList: List<NewVFXBadge>) {
            viewModel.badges.onNext(badgeList)
            // The count badge shows only when at least one badge is visible, so the list A, B, C
            // above gives a count of 1 with show true.
            val activeBadgeList = badgeList.filter { it.show }
            val activeBadgeSize = activeBadgeList.size
            viewModel.countBadge.onNext(
                NewVFXCountBadge(
                    "id_new_vfx_count_badge",
                    null,
                    activeBadgeSize,
                    activeBadgeSize > 0
                )
            )
        }

        private fun markAlertShown(putAlert: (Alert) -> Single<Long>, it: Alert): Single<Long> {
            // Sets shownAt on the same Alert object that is then handed to the save function.
            it.shownAt = System.currentTimeMillis()
            return putAlert(it)
        }

        /**
         * Remove alert **locally** from transient alert.
         * When VFX items are fetched later, it will now be treated as old.
         */
        private fun showVfxAlert(
            viewModel: VfxBadgeViewModel,
            vfxMetaId: String,
            it: Long
        ) {
            // If no list has been published yet, the saved alert takes effect only at the next
            // loadBadges.
            val mbBadges = viewModel.badges.value ?: return
            val toBadges = mbBadges.map {
                if (it.id == vfxMetaId) {
                    it.copy(show = false)
                } else {
                    it
                }
            }
            viewModel.badges.onNext(toBadges)
            val activeBadgeList = toBadges.filter { it.show }
            val activeBadgeSize = activeBadgeList.size
            viewModel.countBadge.onNext(
                NewVFXCountBadge(
                    "id_new_vfx_count_badge",
                    null,
                    activeBadgeSize,
                    activeBadgeSize > 0
            )
        )
    }
}
}
