/*
 * Lists the states an events screen can be in; only the finished state carries the event list and
 * installed-app map.
 */
package app.debug.events

import com.daltanor.cortex.db.models.Event
import com.daltanor.cortex.models.ui.PackageApp

sealed interface EventsState {
    object LoadingState : EventsState
    data class FinishedLoadingState(
        val eventList: List<Event>,
        val installedMap: Map<String, PackageApp>
    ) : EventsState

    object EmptyState : EventsState

    object ErrorState : EventsState
}
