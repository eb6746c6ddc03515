package ru.cyvolor.homemedkit.ui.screens

import ru.cyvolor.homemedkit.data.model.Intake

// Returns the content type of the item at the given index.
internal class ItemContentTypeLookup(
    val contentType: (Any) -> Any?,
    val items: List<Intake>
) : (Int) -> Any? {
    /**
     * The index must be within items, or the list read throws.
     */
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
