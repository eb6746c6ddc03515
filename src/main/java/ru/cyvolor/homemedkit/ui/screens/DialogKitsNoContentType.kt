/*
 * Gives every row of the kits dialog the same null content type.
 */
package ru.cyvolor.homemedkit.ui.screens

/**
 * Returns null for every input.
 */
internal object DialogKitsNoContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
