package ru.cyvolor.homemedkit.ui.screens

import ru.cyvolor.homemedkit.data.model.TakenModel

// Returns the key of the item at the given index, using the index as well.
internal class TakenIndexedKey(val key: (Int, TakenModel) -> Any, val items: List<TakenModel>) :
    (Int) -> Any {
    /**
     * The key gets both index and item; an index outside items throws.
     */
    override operator fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
