/*
 * Turns a flow of taken-intake lists into a flow of day groups by regrouping every list that
 * arrives upstream.
 */
package ru.cyvolor.homemedkit.models.viewModels

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

import ru.cyvolor.homemedkit.data.dto.IntakeTaken
import ru.cyvolor.homemedkit.data.model.IntakePast

fun Flow<List<IntakeTaken>>.group(): Flow<List<IntakePast>> {
    return flow {
        collect { taken ->
            emit(
                withContext(Dispatchers.Default) {
                    taken.groupTakenByDay()
                }
            )
        }
    }
}
