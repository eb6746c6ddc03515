package ru.cyvolor.homemedkit.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ru.cyvolor.homemedkit.R

@PublishedApi
internal object `ComposableSingletons$MonthYearPickerDialogKt` {
  /**
   * These are vars, so reassigning one changes the label wherever this lambda is read.
   */
  internal var `lambda$-584045134`: @Composable() (RowScope.() -> Unit) =
      @Composable { Text(text = stringResource(R.string.text_save)) }

  internal var `lambda$-2041291653`: @Composable() (RowScope.() -> Unit) =
      @Composable { Text(text = stringResource(R.string.text_cancel)) }
}
