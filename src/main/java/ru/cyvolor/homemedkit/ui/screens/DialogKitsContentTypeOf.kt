/*
 * Turns a per-kit content-type function into an index-based one by looking up items[i].
 */
package ru.cyvolor.homemedkit.ui.screens

import ru.cyvolor.homemedkit.data.dto.Kit

internal class DialogKitsContentTypeOf(
    private val contentType: (Kit) -> Any?,
    private val items: List<Kit>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        return contentType(items[i])
    }
}
