package ru.cyvolor.homemedkit.ui.screens

import ru.cyvolor.homemedkit.data.model.TakenModel

// Every item has the same content type.
internal class TakenContentType(val items: List<TakenModel>) : (Int) -> Any {
    override operator fun invoke(index: Int): Any {
        // The read keeps the bounds check, so an index outside items throws.
        items[index]
        return TakenModel::class
    }
}
