/*
 * Layer block that shifts the previously dragged row vertically by previousItemOffset's value,
 * read each time the layer runs.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.ui.graphics.GraphicsLayerScope

import ru.cyvolor.homemedkit.dialogs.DraggableListState

internal class PreviousOffsetLayer(
    private val state: DraggableListState
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.translationY = state.previousItemOffset.value
    }
}
