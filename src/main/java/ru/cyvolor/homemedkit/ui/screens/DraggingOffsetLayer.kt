/*
 * Layer block that moves the dragged row vertically by the state's draggingItemOffset, read each
 * time the layer runs.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.ui.graphics.GraphicsLayerScope

import ru.cyvolor.homemedkit.dialogs.DraggableListState

internal class DraggingOffsetLayer(
    private val state: DraggableListState
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.translationY = state.draggingItemOffset
    }
}
