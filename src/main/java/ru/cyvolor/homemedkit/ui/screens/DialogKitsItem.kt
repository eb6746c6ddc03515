/*
 * Draws one selectable row of the kit dialog list: a checkbox and the kit title, checked when the
 * state's kits contain the kit at index i. Tapping anywhere on the row calls pick with that kit
 * through a remembered DialogKitsToggleListener.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import ru.cyvolor.homemedkit.data.dto.Kit
import ru.cyvolor.homemedkit.models.states.MedicinesState

internal class DialogKitsItem(
    private val items: List<Kit>,
    private val state: MedicinesState,
    private val pick: (Kit) -> Unit
) {
    @Composable
    fun invoke(scope: LazyItemScope, i: Int) {
        val kit = items[i]
        // Remembered per pick and kit, so the row keeps the same listener across recompositions.
        // The listener ignores the new checked value and only passes the kit to pick.
        val onToggle = remember(pick, kit) { DialogKitsToggleListener(pick, kit) }
        val selected = state.kits.contains(kit)

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .toggleable(
                    value = selected,
                    onValueChange = onToggle,
                    role = Role.Checkbox
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // onCheckedChange is null, so the checkbox takes no clicks itself and the row's
            // toggleable handles them, which keeps a single click target with checkbox semantics.
            Checkbox(
                checked = state.kits.contains(kit),
                onCheckedChange = null
            )
            Text(
                text = kit.title,
                style = MaterialTheme.typography.bodyLarge,
                modifier = Modifier.padding(start = 16.dp)
            )
        }
    }
}
