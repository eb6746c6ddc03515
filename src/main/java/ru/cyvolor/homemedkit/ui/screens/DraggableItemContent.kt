/*
 * Renders one row of a draggable lazy list: the dragged row and the previously dragged row are
 * raised and shifted by the two offset layer classes, other rows use placement animation, and the
 * row's slots get the item string, medicine state, callback and index.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.zIndex

import ru.cyvolor.homemedkit.dialogs.DraggableListState
import ru.cyvolor.homemedkit.models.events.MedicineEvent
import ru.cyvolor.homemedkit.models.states.MedicineState

internal class DraggableItemContent(
    private val items: List<String>,
    private val state: DraggableListState,
    private val medicineState: MedicineState,
    private val onEvent: (MedicineEvent) -> Unit,
    private val draggableState: DraggableListState
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if index is outside items.
        val item = items[index]
        val itemModifier =
            if (index == state.draggingItemIndex) {
                Modifier
                    .zIndex(1f)
                    .graphicsLayer(remember(state) { DraggingOffsetLayer(state) })
            } else if (index == state.previousIndexOfDraggedItem) {
                Modifier
                    .zIndex(1f)
                    .graphicsLayer(remember(state) { PreviousOffsetLayer(state) })
            } else {
                // animateItem needs the LazyItemScope receiver.
                with(scope) { Modifier.animateItem() }
            }
        Box(modifier = itemModifier, contentAlignment = Alignment.TopStart) {
            ListItem(
                headlineContent = {},
                leadingContent = { DraggableItemLeading(medicineState, onEvent, item) },
                trailingContent = { DraggableItemTrailing(draggableState, index) },
                colors = ListItemDefaults.colors(containerColor = AlertDialogDefaults.containerColor)
            )
        }
    }
}
