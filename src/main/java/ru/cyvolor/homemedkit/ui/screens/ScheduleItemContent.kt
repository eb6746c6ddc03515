/*
 * Renders one schedule row of a lazy list by index, wiring its checkbox to a view-model dialog
 * callback and drawing a divider only below certain rows.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import ru.cyvolor.homemedkit.data.model.IntakeSchedule
import ru.cyvolor.homemedkit.data.model.ScheduleModel
import ru.cyvolor.homemedkit.models.viewModels.IntakesViewModel

internal class ScheduleItemContent(
    private val items: List<ScheduleModel>,
    private val viewModel: IntakesViewModel,
    private val schedule: IntakeSchedule
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Keyed on viewModel, so recomposition reuses this instance until the view model changes.
        val clickFactory = remember(viewModel) { ShowDialogScheduleToTakenReference(viewModel) }
        ItemSchedule(
            schedule = items[index],
            modifier = with(scope) { Modifier.animateItem() },
            onCheckboxToTaken = clickFactory
        )
        // The bound comes from schedule.intakes, not items: with three intakes (lastIndex 2),
        // index 2 gets no divider.
        if (index < schedule.intakes.lastIndex) HorizontalDivider()
    }
}
