/*
 * Assigns a ViewModelProvider.Factory straight into an EventDebugActivity's viewModelFactory
 * field, with no setter involved.
 */
package app.debug.events;

import androidx.lifecycle.ViewModelProvider;

import com.daltanor.cortex.ui.eventdebug.EventDebugActivity;

public final class EventDebugActivityMembersInjector {
  public static void injectViewModelFactory(EventDebugActivity instance, ViewModelProvider.Factory factory) {
    instance.viewModelFactory = factory;
  }
}
