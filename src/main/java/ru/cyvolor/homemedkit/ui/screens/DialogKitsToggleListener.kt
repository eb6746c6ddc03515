/*
 * Wraps pick as a Boolean callback that drops the checked value and passes the kit.
 */
package ru.cyvolor.homemedkit.ui.screens

import ru.cyvolor.homemedkit.data.dto.Kit

internal class DialogKitsToggleListener(
    private val pick: (Kit) -> Unit,
    private val kit: Kit
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        return pick(kit)
    }
}
