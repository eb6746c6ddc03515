/*
 * Holds two reusable composable lambdas that run in a RowScope, such as a button's content, and
 * show the localized save and cancel labels.
 */
package ru.cyvolor.homemedkit.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ru.cyvolor.homemedkit.R

internal object ComposableSingletonsDatePickerKt {
  /**
   * The string resolves during composition, so the label follows the current locale.
   */
  internal var saveText: @Composable() (RowScope.() -> Unit) =
      @Composable { Text(text = stringResource(R.string.text_save)) }

  internal var cancelText: @Composable() (RowScope.() -> Unit) =
      @Composable { Text(text = stringResource(R.string.text_cancel)) }
}
