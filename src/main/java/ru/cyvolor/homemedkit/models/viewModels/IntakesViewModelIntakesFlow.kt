/*
 * Forwards the search-filtered intakes from the model's intake DAO to this collector, with each
 * list passed through mapIntakes.
 */
package ru.cyvolor.homemedkit.models.viewModels

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

import ru.cyvolor.homemedkit.data.model.IntakeList
import ru.cyvolor.homemedkit.models.states.IntakesState

internal suspend fun FlowCollector<List<IntakeList>>.emitIntakes(
    model: IntakesViewModel,
    state: IntakesState
) {
    // Suspends for as long as the DAO flow keeps emitting.
    emitAll(model.intakeDAO.getFlow(state.search).mapIntakes())
}
