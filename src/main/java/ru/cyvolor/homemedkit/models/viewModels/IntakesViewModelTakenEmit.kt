/*
 * Forwards the search-filtered taken intakes from the taken DAO to this collector, after group
 * sorts them into days.
 */
package ru.cyvolor.homemedkit.models.viewModels

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

import ru.cyvolor.homemedkit.data.model.IntakePast
import ru.cyvolor.homemedkit.models.states.IntakesState

internal suspend fun FlowCollector<List<IntakePast>>.emitTaken(
    model: IntakesViewModel,
    state: IntakesState
) {
    emitAll(model.takenDAO.getFlow(state.search).group())
}
