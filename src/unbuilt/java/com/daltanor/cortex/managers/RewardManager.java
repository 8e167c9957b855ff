package com.daltanor.cortex.managers;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.models.events.PurchaseEvent;
import com.daltanor.cortex.models.events.RedeemEvent;
import com.daltanor.cortex.models.events.RewardEvent;

import g.c.t0.b;

import java.util.List;

import kotlin.a0.d.n;

/**
 * Holds three independent event streams: purchase, redeem and reward. The getters return the same
 * instances on every call, so senders and subscribers share them.
 */
public final class RewardManager {
    private final CortexApplication app;
    private final b<PurchaseEvent> purchaseEvent;
    private final b<RedeemEvent> redeemEvent;
    private final b<RewardEvent> rewardEvent;

    public RewardManager(CortexApplication cortexApplication) {
        n.g(cortexApplication, "app");
        this.app = cortexApplication;
        b<RedeemEvent> redeemSubject = b.e();
        n.f(redeemSubject, "PublishSubject.create<RedeemEvent>()");
        this.redeemEvent = redeemSubject;
        b<RewardEvent> rewardSubject = b.e();
        n.f(rewardSubject, "PublishSubject.create<RewardEvent>()");
        this.rewardEvent = rewardSubject;
        b<PurchaseEvent> purchaseSubject = b.e();
        n.f(purchaseSubject, "PublishSubject.create<PurchaseEvent>()");
        this.purchaseEvent = purchaseSubject;
    }

    public final CortexApplication getApp() {
        return this.app;
    }

    /**
     * This returns the live subject itself, so a holder can emit on it directly without going
     * through sendPurchaseEvent.
     */
    public final b<PurchaseEvent> getPurchaseEvent() {
        return this.purchaseEvent;
    }

    public final b<RedeemEvent> getRedeemEvent() {
        return this.redeemEvent;
    }

    public final b<RewardEvent> getRewardEvent() {
        return this.rewardEvent;
    }

    public final void sendPurchaseEvent(PurchaseEvent event) {
        n.g(event, "event");
        this.purchaseEvent.onNext(event);
    }

    public final void sendRedeemEvent(RedeemEvent event) {
        n.g(event, "event");
        this.redeemEvent.onNext(event);
    }

    public final void sendRewardEvent(RewardEvent event) {
        n.g(event, "event");
        this.rewardEvent.onNext(event);
    }

    /**
     * Emits each event through sendRewardEvent in list order. An empty list emits nothing.
     */
    public final void sendRewardEvents(List<? extends RewardEvent> events) {
        n.g(events, "events");
        for (RewardEvent event : events) {
            sendRewardEvent(event);
        }
    }
}
