/*
 * Forwards the search-filtered alarms from the model's alarm DAO to this collector, with each list
 * passed through mapSchedules.
 */
package ru.cyvolor.homemedkit.models.viewModels

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

import ru.cyvolor.homemedkit.data.model.Schedule
import ru.cyvolor.homemedkit.models.states.IntakesState

internal suspend fun FlowCollector<List<Schedule>>.emitSchedules(
    model: IntakesViewModel,
    state: IntakesState
) {
    // Suspends for as long as the DAO flow keeps emitting.
    emitAll(model.alarmDAO.getFlow(state.search).mapSchedules())
}
