package ru.cyvolor.homemedkit.ui.screens

internal class DraggableIndexedKeyLambda(
    private val items: List<*>
) : (Int) -> Any? {
    /**
     * The lookup only enforces the index range; the key is always null, so rows are keyed by
     * position.
     */
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
