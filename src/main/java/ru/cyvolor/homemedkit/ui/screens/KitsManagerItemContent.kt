/*
 * Renders one row of a reorderable kit list as the content lambda of a lazy-list item. The index
 * picks the kit from items and is compared with the drag state to choose the row's modifier. The
 * dragged row and the row at previousIndexOfDraggedItem are raised and shifted by graphics layers
 * that read the drag state, and every other row animates its placement. The row then shows
 * headline, leading and trailing parts built from the kit and the shared mutable states, with a
 * divider below it when the kit's position is positive.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.zIndex
import kotlinx.coroutines.CoroutineScope
import ru.cyvolor.homemedkit.data.dao.KitDAO
import ru.cyvolor.homemedkit.data.dto.Kit
import ru.cyvolor.homemedkit.dialogs.DraggableListState

class KitsManagerItemContent(
    private val items: List<Kit>,
    private val state: DraggableListState,
    private val ordering: MutableState<Boolean>,
    private val show: MutableState<Boolean>,
    private val kitState: MutableState<Kit?>,
    private val scope: CoroutineScope,
    private val dao: KitDAO,
    private val draggableState: DraggableListState
) : (@Composable (LazyItemScope, Int, Composer, Int) -> Unit) {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) = with(itemScope) {
        // An index outside items throws IndexOutOfBoundsException.
        val kit = items[index]

        // Branches are tested in order, so if the dragged index also equals
        // previousIndexOfDraggedItem (for example both are 3), the row gets the dragging layer.
        val itemModifier = when (index) {
            state.draggingItemIndex -> {
                // Keyed on state, so the same layer object survives recomposition and is rebuilt
                // only when a different state instance is passed.
                val offsetLayer = remember(state) { DraggingOffsetLayer(state) }
                // zIndex 1 draws the shifted row over neighbouring rows, which keep the default of
                // 0.
                Modifier.zIndex(1f).graphicsLayer(offsetLayer)
            }

            state.previousIndexOfDraggedItem -> {
                val offsetLayer = remember(state) { PreviousItemOffsetLayer(state) }
                Modifier.zIndex(1f).graphicsLayer(offsetLayer)
            }

            // Only the placement is animated; items neither fade in nor fade out
            else -> Modifier.animateItem(fadeInSpec = null, fadeOutSpec = null)
        }

        Box(
            modifier = itemModifier,
            contentAlignment = Alignment.TopStart
        ) {
            ListItem(
                headlineContent = KitHeadline(kit),
                leadingContent = KitLeading(ordering.value, kit, show, kitState),
                trailingContent = KitTrailing(scope, dao, kit, draggableState, ordering)
            )

            // Rows whose kit position is 0 or below get no divider.
            if (kit.position > 0) HorizontalDivider()
        }
    }
}
