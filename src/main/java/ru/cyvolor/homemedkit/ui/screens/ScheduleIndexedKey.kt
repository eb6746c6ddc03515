package ru.cyvolor.homemedkit.ui.screens

import ru.cyvolor.homemedkit.data.model.ScheduleModel

// Returns the key of the item at the given index, using the index as well.
internal class ScheduleIndexedKey(
    val key: (Int, ScheduleModel) -> Any,
    val items: List<ScheduleModel>
) : (Int) -> Any {
    /**
     * The key gets both index and item; an index outside items throws.
     */
    override operator fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
