package com.daltanor.cortex.ui.eventdebug;

import androidx.annotation.NonNull;

import com.daltanor.cortex.db.models.Event;
import com.daltanor.cortex.models.ui.PackageApp;

import java.util.List;
import java.util.Map;

/**
 * One state object per screen phase. Only FinishedLoadingState carries data; the other three are
 * markers with no fields.
 */
public interface EventDebugState {

  /**
   * Indicates that the screen is currently loading.
   */
  final class LoadingState implements EventDebugState {
  }

  /**
   * Indicates that there are no events.
   */
  final class NoEventsState implements EventDebugState {
  }

  /**
   * Indicates that the event list has finished loading.
   */
  final class FinishedLoadingState implements EventDebugState {

    private List<Event> mEventList;
    private Map<String, PackageApp> mInstalledMap;

    /**
     * Keeps the given list and map by reference, and both must be non-null.
     */
    FinishedLoadingState(@NonNull List<Event> eventList, @NonNull Map<String, PackageApp> installedMap) {
      mEventList = eventList;
      mInstalledMap = installedMap;
    }

    List<Event> getEventList() {
      return mEventList;
    }

    Map<String, PackageApp> getInstalledMap() {
      return mInstalledMap;
    }
  }

  /**
   * Indicates that a return happened.
   */
  final class ReturnState implements EventDebugState {
  }

}
