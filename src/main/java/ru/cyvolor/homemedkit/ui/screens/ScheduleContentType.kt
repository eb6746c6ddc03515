package ru.cyvolor.homemedkit.ui.screens

import ru.cyvolor.homemedkit.data.model.ScheduleModel

// Every item has the same content type.
internal class ScheduleContentType(val items: List<ScheduleModel>) : (Int) -> Any {
    override operator fun invoke(index: Int): Any {
        // The read keeps the bounds check, so an index outside items throws.
        items[index]
        return ScheduleModel::class
    }
}
