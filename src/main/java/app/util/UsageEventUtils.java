/*
 * Classifies Android usage events as moving an app to the background or to the foreground. A null
 * event counts as neither.
 */
package app.util;

import android.app.usage.UsageEvents;

public class UsageEventUtils {
    public static boolean isBackgroundEvent(UsageEvents.Event event) {
        // Only the paused type counts as background; every other event type returns false.
        return event != null && event.getEventType() == UsageEvents.Event.ACTIVITY_PAUSED;
    }

    // 3 and 4 are the hidden END_OF_DAY and CONTINUE_PREVIOUS_DAY event types
    public static boolean isForegroundEvent(UsageEvents.Event event) {
        // Several event types count as foreground, so a caller may see more than one foreground
        // event between background events.
        return event != null && (event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED ||
                event.getEventType() == 3 ||
                event.getEventType() == 4 ||
                event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND);
    }
}
