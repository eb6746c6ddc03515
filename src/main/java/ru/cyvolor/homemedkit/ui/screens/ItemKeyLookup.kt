package ru.cyvolor.homemedkit.ui.screens

import ru.cyvolor.homemedkit.data.model.Intake

// Returns the key of the item at the given index.
internal class ItemKeyLookup(val key: (Intake) -> Any, val items: List<Intake>) : (Int) -> Any {
    /**
     * The index must be within items, or the list read throws.
     */
    override operator fun invoke(index: Int): Any {
        return key(items[index])
    }
}
