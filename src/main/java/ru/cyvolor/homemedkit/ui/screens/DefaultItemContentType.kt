package ru.cyvolor.homemedkit.ui.screens

// Default content type of an item: none.
internal object DefaultItemContentType : (Any?) -> Nothing? {
    /**
     * The argument is ignored, so every item gets the same null result.
     */
    override fun invoke(item: Any?): Nothing? = null
}
