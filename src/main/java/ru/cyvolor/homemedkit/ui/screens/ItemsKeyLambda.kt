/*
 * Turns a per-item key function into an index-based lookup on items.
 */
package ru.cyvolor.homemedkit.ui.screens

internal class ItemsKeyLambda(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
