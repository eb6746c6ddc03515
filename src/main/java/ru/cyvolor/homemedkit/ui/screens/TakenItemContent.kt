/*
 * Renders one taken-intake row of a lazy list by index, giving it a date-dialog callback and a
 * taken-event callback from the view model, then a divider below rows before the last.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import ru.cyvolor.homemedkit.data.model.IntakePast
import ru.cyvolor.homemedkit.data.model.TakenModel
import ru.cyvolor.homemedkit.models.viewModels.IntakesViewModel

internal class TakenItemContent(
    private val items: List<TakenModel>,
    private val viewModel: IntakesViewModel,
    private val past: IntakePast
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Both callbacks are remembered per viewModel, so recomposition reuses the same instances.
        val dialogCallback = remember(viewModel) { ShowDialogDateReference(viewModel) }
        val showCallback = remember(viewModel) { NewTakenEventReference(viewModel) }
        ItemSchedule(
            schedule = items[index],
            modifier = with(scope) { Modifier.animateItem() },
            showDialogChangeDate = dialogCallback,
            onTakenSelect = showCallback
        )
        // The bound comes from past.intakes: with five intakes (lastIndex 4), index 4 gets no
        // divider.
        if (index < past.intakes.lastIndex) HorizontalDivider()
    }
}
