/*
 * Reads a kit's title unchanged, giving the same result as KitTitleGetter.get.
 */
package ru.cyvolor.homemedkit.ui.screens

import ru.cyvolor.homemedkit.data.dto.Kit

object KitTitleGetterAlt {
    fun get(kit: Kit): String = kit.title
}
