package ru.cyvolor.homemedkit.ui.screens

/**
 * Returns null for every item, so the lazy list falls back to its default position-based keys.
 */
internal object DefaultItemsKey : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? = null
}
