/*
 * Supplies a content type of null for any item in a lazy layout.
 */
package ru.cyvolor.homemedkit.ui.screens

/**
 * Returns null for every item, so every item gets the same content type.
 */
internal object DefaultItemsContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
