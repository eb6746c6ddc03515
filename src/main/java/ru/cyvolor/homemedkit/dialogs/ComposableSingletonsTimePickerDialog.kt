/*
 * Supplies cancel and save labels as composable lambdas with a RowScope receiver, each rendering a
 * Text from a string resource.
 */
package ru.cyvolor.homemedkit.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ru.cyvolor.homemedkit.R

internal object ComposableSingletonsTimePickerDialogKt {
  internal var cancelText: @Composable() (RowScope.() -> Unit) =
      @Composable { Text(text = stringResource(R.string.text_cancel)) }

  /**
   * Declaration order here has no effect on where callers place the buttons.
   */
  internal var saveText: @Composable() (RowScope.() -> Unit) =
      @Composable { Text(text = stringResource(R.string.text_save)) }
}
