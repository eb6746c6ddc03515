/*
 * Content type for the rows of a lazy list, looked up by index against a backing list.
 */
package ru.cyvolor.homemedkit.ui.screens

internal class DraggableIndexedContentType(
    private val items: List<*>
) : (Int) -> Any? {
    /**
     * The lookup only enforces the index range; the content type is always null, so all rows
     * share one.
     */
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
