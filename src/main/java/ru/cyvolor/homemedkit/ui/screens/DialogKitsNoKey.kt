package ru.cyvolor.homemedkit.ui.screens

/**
 * Returns null for every input.
 */
internal object DialogKitsNoKey : (Any?) -> Nothing? {
    override fun invoke(o: Any?): Nothing? = null
}
