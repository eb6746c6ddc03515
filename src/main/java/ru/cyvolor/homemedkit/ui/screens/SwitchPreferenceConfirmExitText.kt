/*
 * Composable title content for the confirm-exit switch preference, which shows a fixed localized
 * string.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import ru.cyvolor.homemedkit.R

class SwitchPreferenceConfirmExitText(
    private val valueDelegate: MutableState<Boolean>
) : (@Composable (Composer, Int) -> Unit) {
    /**
     * Reading valueDelegate.value during composition subscribes this composable, so toggling the
     * switch recomposes the title.
     */
    @Composable
    override fun invoke(composer: Composer, changed: Int) {
        // The switch value is read but not shown in the title
        valueDelegate.value
        // The title text does not change with the switch.
        Text(text = stringResource(R.string.preference_confirm_exit))
    }
}
