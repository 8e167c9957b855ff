/*
 * Models silver-earning events as navigation values: every instance carries today's earnings, a
 * total and a priority number, and implements BaseViewModel.Navigation. Each nested subclass
 * passes a fixed priority to the base constructor. The two reward events use 98, the limit, empty
 * and logout events use 97, and None uses 0. The four approaching classes also report a fixed
 * percent through ApproachingLimit, and the guest reward event holds a follow-up navigation to
 * move on to. The three singletons pass zero earnings, so their getters return 0.
 */
package com.daltanor.cortex.ui.fullscreendialogs;

import com.daltanor.cortex.ui.base.BaseViewModel;

import kotlin.jvm.internal.Intrinsics;

/**
 * The base class is concrete with a public constructor, so a plain instance can still be built
 * with any priority; the nested subclasses differ only by type, constant priority and a few extra
 * fields.
 */
public class SilverEarnedNavigation implements BaseViewModel.Navigation {
    private final int earnedToday;
    private final int totalEarned;
    private final int priority;

    public SilverEarnedNavigation(int earnedToday, int totalEarned, int priority) {
        this.earnedToday = earnedToday;
        this.totalEarned = totalEarned;
        this.priority = priority;
    }

    public final int getEarnedToday() {
        return this.earnedToday;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final int getTotalEarned() {
        return this.totalEarned;
    }

    public static final class RewardEarnedLoggedIn extends SilverEarnedNavigation {
        private final boolean isBonus;

        public RewardEarnedLoggedIn(int earnedToday, int totalEarned, boolean isBonus) {
            super(earnedToday, totalEarned, 98);
            this.isBonus = isBonus;
        }

        public final boolean isBonus() {
            return this.isBonus;
        }
    }

    public static final class RewardEarnedGuest extends SilverEarnedNavigation {
        /**
         * The reward for this single event, kept apart from earnedToday and totalEarned; the
         * constructor takes it first, before those two counters.
         */
        private final int earnedReward;
        private final SilverEarnedNavigation transitionTo;

        public RewardEarnedGuest(int earnedReward, int earnedToday, int totalEarned,
                                 SilverEarnedNavigation transitionTo) {
            super(earnedToday, totalEarned, 98);
            // Throws on a null follow-up, so getTransitionTo never returns null.
            Intrinsics.checkNotNullParameter(transitionTo, "transitionTo");
            this.earnedReward = earnedReward;
            this.transitionTo = transitionTo;
        }

        public final int getEarnedReward() {
            return this.earnedReward;
        }

        public final SilverEarnedNavigation getTransitionTo() {
            return this.transitionTo;
        }
    }

    /**
     * The four approaching classes share priority 97 and the same two counters; only the class and
     * the value from getLimitPercent tell them apart, for example GuestBalanceLimitApproaching80
     * returns 80.
     */
    public static final class GuestBalanceLimitApproaching99
            extends SilverEarnedNavigation implements ApproachingLimit {
        public GuestBalanceLimitApproaching99(int earnedToday, int totalEarned) {
            super(earnedToday, totalEarned, 97);
        }

        @Override // com.daltanor.cortex.ui.fullscreendialogs.ApproachingLimit
        public int getLimitPercent() {
            return 99;
        }
    }

    public static final class GuestBalanceLimitApproaching80
            extends SilverEarnedNavigation implements ApproachingLimit {
        public GuestBalanceLimitApproaching80(int earnedToday, int totalEarned) {
            super(earnedToday, totalEarned, 97);
        }

        @Override // com.daltanor.cortex.ui.fullscreendialogs.ApproachingLimit
        public int getLimitPercent() {
            return 80;
        }
    }

    public static final class GuestBalanceLimitApproaching60
            extends SilverEarnedNavigation implements ApproachingLimit {
        public GuestBalanceLimitApproaching60(int earnedToday, int totalEarned) {
            super(earnedToday, totalEarned, 97);
        }

        @Override // com.daltanor.cortex.ui.fullscreendialogs.ApproachingLimit
        public int getLimitPercent() {
            return 60;
        }
    }

    public static final class GuestBalanceLimitApproaching40
            extends SilverEarnedNavigation implements ApproachingLimit {
        public GuestBalanceLimitApproaching40(int earnedToday, int totalEarned) {
            super(earnedToday, totalEarned, 97);
        }

        @Override // com.daltanor.cortex.ui.fullscreendialogs.ApproachingLimit
        public int getLimitPercent() {
            return 40;
        }
    }

    /**
     * Unlike the approaching classes it does not implement ApproachingLimit, so it has no percent
     * to report.
     */
    public static final class GuestBalanceLimitReached extends SilverEarnedNavigation {
        public GuestBalanceLimitReached(int earnedToday, int totalEarned) {
            super(earnedToday, totalEarned, 97);
        }
    }

    public static final class GuestBalanceEmptyNavigation extends SilverEarnedNavigation {
        /**
         * The private constructor makes INSTANCE the only object of this class, so an identity
         * check against it is enough to recognise the event.
         */
        public static final GuestBalanceEmptyNavigation INSTANCE
                = new GuestBalanceEmptyNavigation();
        private GuestBalanceEmptyNavigation() {
            super(0, 0, 97);
        }
    }

    public static final class LogoutUserBalanceNavigation extends SilverEarnedNavigation {
        public static final LogoutUserBalanceNavigation INSTANCE
                = new LogoutUserBalanceNavigation();
        private LogoutUserBalanceNavigation() {
            super(0, 0, 97);
        }
    }

    public static final class None extends SilverEarnedNavigation {
        public static final None INSTANCE = new None();
        private None() {
            // Priority 0 is the lowest value any class here passes, below the 97 and 98 of all
            // other events.
            super(0, 0, 0);
        }
    }
}
