/*
 * Draws one lazy grid cell as a MedicineImage for the string at the given index, in a fixed
 * bordered frame.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class PictureItemContent(
    private val items: List<String>,
    private val borderColor: Color
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // In this modifier chain size comes first, so the border spans the full 80 by 120 dp and
        // the padding leaves 72 by 112 dp inside it.
        MedicineImage(
            items[index],
            Modifier
                .size(80.dp, 120.dp)
                .border(1.dp, borderColor, MaterialTheme.shapes.medium)
                .padding(4.dp),
            false
        )
    }
}
