/*
 * Event bus for purchase, redeem and reward events, built on three RxJava PublishSubjects, one per
 * event type, all created in the constructor. Producers call the send methods, which null-check
 * the event and push it to the matching subject, and consumers subscribe through the getters.
 * Because these are PublishSubjects, a subscriber sees only events sent after it subscribed, and
 * events sent while nobody is subscribed are dropped. The held application reference is exposed
 * through getApp but is not used by any event method.
 */
package com.daltanor.cortex.managers;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.models.events.PurchaseEvent;
import com.daltanor.cortex.models.events.RedeemEvent;
import com.daltanor.cortex.models.events.RewardEvent;

import io.reactivex.subjects.PublishSubject;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RewardManager {
    private final CortexApplication app;
    private final PublishSubject<PurchaseEvent> purchaseEvent;
    private final PublishSubject<RedeemEvent> redeemEvent;
    private final PublishSubject<RewardEvent> rewardEvent;

    public RewardManager(CortexApplication cortexApplication) {
        Intrinsics.checkNotNullParameter(cortexApplication, "app");
        this.app = cortexApplication;
        PublishSubject<RedeemEvent> redeemSubject = PublishSubject.create();
        Intrinsics.checkNotNullExpressionValue(redeemSubject, "PublishSubject.create<RedeemEvent>()");
        this.redeemEvent = redeemSubject;
        PublishSubject<RewardEvent> rewardSubject = PublishSubject.create();
        Intrinsics.checkNotNullExpressionValue(rewardSubject, "PublishSubject.create<RewardEvent>()");
        this.rewardEvent = rewardSubject;
        PublishSubject<PurchaseEvent> purchaseSubject = PublishSubject.create();
        Intrinsics.checkNotNullExpressionValue(purchaseSubject, "PublishSubject.create<PurchaseEvent>()");
        this.purchaseEvent = purchaseSubject;
    }

    public final CortexApplication getApp() {
        return this.app;
    }

    /**
     * Exposes the subject itself rather than a read-only Observable, so any holder can also call
     * onNext on it directly.
     */
    public final PublishSubject<PurchaseEvent> getPurchaseEvent() {
        return this.purchaseEvent;
    }

    public final PublishSubject<RedeemEvent> getRedeemEvent() {
        return this.redeemEvent;
    }

    public final PublishSubject<RewardEvent> getRewardEvent() {
        return this.rewardEvent;
    }

    public final void sendPurchaseEvent(PurchaseEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        this.purchaseEvent.onNext(event);
    }

    public final void sendRedeemEvent(RedeemEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        this.redeemEvent.onNext(event);
    }

    public final void sendRewardEvent(RewardEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        this.rewardEvent.onNext(event);
    }

    /**
     * Emits the events one at a time in list order through sendRewardEvent, and an empty list
     * emits nothing. A null element fails that method's null check, which stops the loop after the
     * earlier events have already gone out.
     */
    public final void sendRewardEvents(List<? extends RewardEvent> events) {
        Intrinsics.checkNotNullParameter(events, "events");
        for (RewardEvent event : events) {
            sendRewardEvent(event);
        }
    }
}
