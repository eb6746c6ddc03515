/*
 * Renders one intake row of a lazy list by index, with an animated placement modifier, passing the
 * navigation callback straight to ItemIntake and adding a divider after it.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.cyvolor.homemedkit.data.model.Intake

internal class IntakeItemContent(
    private val items: List<Intake>,
    private val navigateToIntake: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws, so the list's item count must come from this same list.
        ItemIntake(
            intake = items[index],
            modifier = with(scope) { Modifier.animateItem() },
            navigateToIntake
        )
        HorizontalDivider()
    }
}
