/*
 * Turns a flat list of taken intakes into one IntakePast per calendar day, and an empty input
 * gives an empty result.
 */
package ru.cyvolor.homemedkit.models.viewModels

import ru.cyvolor.homemedkit.data.dto.IntakeTaken
import ru.cyvolor.homemedkit.data.model.IntakePast
import ru.cyvolor.homemedkit.utils.getDateTime
import ru.cyvolor.homemedkit.utils.extensions.toIntakePast

// Groups taken intakes by calendar day, newest day first
fun List<IntakeTaken>.groupTakenByDay(): List<IntakePast> =
    groupBy { 
        // The key is the epoch day of the trigger's local date, so same-day intakes share a key,
        // and day 19001 sorts before day 19000.
        it.trigger
            .getDateTime()
            .toLocalDate()
            .toEpochDay()
    }
       .toSortedMap(compareByDescending { it })
       .map { it.toIntakePast() }
