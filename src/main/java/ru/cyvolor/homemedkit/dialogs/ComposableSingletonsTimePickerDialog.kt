package ru.cyvolor.homemedkit.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ru.cyvolor.homemedkit.R

@PublishedApi
internal object `ComposableSingletons$TimePickerDialogKt` {
  /**
   * Cancel is declared before save here, the reverse of the other picker dialogs.
   */
  internal var `lambda$2121515351`: @Composable() (RowScope.() -> Unit) =
      @Composable { Text(text = stringResource(R.string.text_cancel)) }

  internal var `lambda$-1690011634`: @Composable() (RowScope.() -> Unit) =
      @Composable { Text(text = stringResource(R.string.text_save)) }
}
