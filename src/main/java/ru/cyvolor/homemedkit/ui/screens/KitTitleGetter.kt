/*
 * Returns a kit's title as is, with no formatting or fallback.
 */
package ru.cyvolor.homemedkit.ui.screens

import ru.cyvolor.homemedkit.data.dto.Kit

object KitTitleGetter {
    fun get(kit: Kit): String = kit.title
}
