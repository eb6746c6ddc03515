/*
 * Tracks one drag in a lazy list. A caller feeds pointer input in the order onDragStart, onDrag
 * for each move, then onDragEnd. While dragging it reads draggingItemIndex and draggingItemOffset
 * to translate the row; after release it reads previousIndexOfDraggedItem and previousItemOffset
 * to animate the row home. All positions come from the list's current layout, so only visible rows
 * take part.
 */
package ru.cyvolor.homemedkit.dialogs

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Reordering of a lazy list by dragging: the dragged row follows the pointer, and onMove swaps it
// with the row its middle comes over; on release it slides back into its slot.
class DraggableListState(
  private val listState: LazyListState,
  private val scope: CoroutineScope,
  private val onMove: (Int, Int) -> Unit
) {
  var draggingItemIndex by mutableStateOf<Int?>(null)
    private set
  /**
   * Set only while the return animation runs, so the released row can still be drawn with
   * previousItemOffset after draggingItemIndex is cleared.
   */
  var previousIndexOfDraggedItem by mutableStateOf<Int?>(null)
    private set
  val previousItemOffset = Animatable(0f)
  /**
   * Total pointer movement since the drag began. It is not reset on a swap, because startOffset
   * stays the fixed origin the row is drawn against.
   */
  private var delta by mutableFloatStateOf(0f)
  private var startOffset = 0

  private val draggingItem
    get() = listState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == draggingItemIndex }

  /**
   * The pointer's position minus where the layout now puts the row. With startOffset 100, delta 30
   * and the row laid out at 100, the result is 30. If a swap moves the row's slot to 160, the same
   * drag gives -30, so the row stays under the finger.
   */
  val draggingItemOffset: Float
    get() = draggingItem?.let { startOffset + delta - it.offset } ?: 0f

  fun onDragStart(index: Int) {
    draggingItemIndex = index
    // If the row is not visible, the origin falls back to 0.
    startOffset = draggingItem?.offset ?: 0
  }

  fun onDrag(dy: Float) {
    delta += dy
    val item = draggingItem ?: return
    // The middle of the dragged row in list coordinates: startOffset 100, delta 45 and size 60
    // give 175.
    val middle = (startOffset + delta + item.size / 2f).toInt()
    // The dragged row itself is excluded, since otherwise it would match its own slot at once.
    listState.layoutInfo.visibleItemsInfo.firstOrNull { middle in it.offset..it.offset + it.size && it.index != item.index }?.let {
      onMove(item.index, it.index)
      // The index follows the row to its new slot, so later moves are measured from there.
      draggingItemIndex = it.index
    }
  }

  fun onDragEnd() {
    val offset = draggingItemOffset
    previousIndexOfDraggedItem = draggingItemIndex
    // The lines after launch clear the drag state at once, while the coroutine animates.
    // previousIndexOfDraggedItem keeps the row addressable until the offset reaches 0.
    scope.launch {
      // The offset was taken before the state was cleared, so the row starts its return from where
      // the finger left it.
      previousItemOffset.snapTo(offset)
      previousItemOffset.animateTo(0f)
      previousIndexOfDraggedItem = null
    }
    draggingItemIndex = null
    delta = 0f
  }
}
