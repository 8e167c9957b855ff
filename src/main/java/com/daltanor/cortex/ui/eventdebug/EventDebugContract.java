package com.daltanor.cortex.ui.eventdebug;

import androidx.annotation.NonNull;

import com.daltanor.cortex.db.models.Event;
import com.daltanor.cortex.models.ui.PackageApp;
import com.daltanor.cortex.ui.base.BaseView;
import com.daltanor.cortex.ui.base.ItemViewModel;

import java.util.List;
import java.util.Map;

/**
 * An MVVM contract for the event debug view and its view model.
 */
class EventDebugContract {

  /**
   * Implemented by the screen. It only draws what the ViewModel hands it.
   */
  interface View extends BaseView {

    /**
     * Render the collected events into the view.
     *
     * @param eventList events list
     * @param installedMap dictionary of installed packages
     */
    void renderEventList(@NonNull List<Event> eventList, @NonNull Map<String, PackageApp> installedMap);

    /**
     * Render a view indicating that there are no events.
     */
    void renderNoEvents();

  }

  /**
   * Bound to a View through ItemViewModel. loadEvents starts loading, and the two render callbacks
   * report whether events were found.
   */
  interface ViewModel extends ItemViewModel<View> {

    /**
     * Load all the events into the view.
     */
    void loadEvents();

    /**
     * Callback for finished loading events.
     *
     * @param eventList event list
     */
    void onRenderEventList(@NonNull List<Event> eventList);

    /**
     * Callback for no events retrieved.
     */
    void onRenderNoEvents();

    /**
     * Callback for when back is pressed.
     */
    void actionBackPressed();

  }

}
