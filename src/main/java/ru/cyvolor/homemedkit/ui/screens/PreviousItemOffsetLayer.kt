/*
 * A graphics-layer block that moves a list row vertically by the drag state's previousItemOffset.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.ui.graphics.GraphicsLayerScope
import ru.cyvolor.homemedkit.dialogs.DraggableListState

class PreviousItemOffsetLayer(
    private val state: DraggableListState
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.apply {
            // The offset is read each time the layer block runs, not captured when the object is
            // built.
            translationY = state.previousItemOffset.value
        }
    }
}
