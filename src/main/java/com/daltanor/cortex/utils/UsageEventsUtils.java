package com.daltanor.cortex.utils;

import android.app.usage.UsageEvents;

public class UsageEventsUtils {
    /**
     * An event type denoting that an activity has resumed and is user-visible.
     *
     * constant-value 1
     */
    public static final int ACTIVITY_RESUMED = 1;

    /**
     * An event type denoting that an activity has been paused and is no longer user-visible.
     *
     * constant-value 2
     */
    public static final int ACTIVITY_PAUSED = 2;

    /**
     * An event type denoting that a component moved to the foreground.
     *
     * constant 1
     */
    public static final int MOVE_TO_FOREGROUND = 1;

    /**
     * An event type denoting that a component moved to the background.
     *
     * constant 2
     */
    public static final int MOVE_TO_BACKGROUND = 2;

    /**
     * An event type denoting the end of a 24 hour interval as specified by the system. This interval
     * may not correspond to a calendar date boundary.
     *
     * constant 3
     */
    public static final int END_OF_DAY = 3;

    /**
     * An event type denoting that this event is a continuation of the previous UsageStats bucket.
     *
     * constant 4
     */
    public static final int CONTINUE_PREVIOUS_DAY = 4;

    /**
     * An event type denoting that the system managed to stop an activity with its
     * {@link android.app.Activity#onStop()} callback.
     *
     * constant 23
     */
    public static final int ACTIVITY_STOPPED = 23;

    public static boolean isBackgroundEvent(UsageEvents.Event event) {
        return event != null && event.getEventType() == MOVE_TO_BACKGROUND;

    }

    public static boolean isForegroundEvent(UsageEvents.Event event) {
        if (event != null) {

            return (event.getEventType() == MOVE_TO_FOREGROUND)
                    || event.getEventType() == END_OF_DAY
                    || event.getEventType() == CONTINUE_PREVIOUS_DAY
                    || event.getEventType() == ACTIVITY_RESUMED;
        } else {
            return false;
        }

    }

}
