package ads

import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.managers.RewardManager
import com.daltanor.cortex.models.events.PurchaseEvent
import com.daltanor.cortex.models.events.RedeemEvent
import com.daltanor.cortex.models.events.RewardEvent
import io.reactivex.subjects.PublishSubject

class EventBus(private val app: CortexApplication, rewardManager: RewardManager) {
    /**
     * The app's RewardManager's subjects, so events sent on either reach the subscribers of both.
     * PublishSubjects do not replay, so subscribers receive only events emitted after they
     * subscribe.
     */
    val redeemEvents: PublishSubject<RedeemEvent> = rewardManager.redeemEvent
    val rewardEvents: PublishSubject<RewardEvent> = rewardManager.rewardEvent
    val purchaseEvents: PublishSubject<PurchaseEvent> = rewardManager.purchaseEvent

    fun emitPurchase(event: PurchaseEvent) {
        purchaseEvents.onNext(event)
    }

    fun emitRedeem(event: RedeemEvent) {
        redeemEvents.onNext(event)
    }

    fun emitReward(event: RewardEvent) {
        rewardEvents.onNext(event)
    }

    /**
     * Emits one event at a time in list order. An empty list emits nothing.
     */
    fun emitRewards(events: List<RewardEvent>) {
        events.forEach { emitReward(it) }
    }
}
