/*
 * Holds ready-made composable lambdas for icons and localized text labels, each stored once in an
 * object property so the same lambda instance is reused on every recomposition rather than
 * rebuilt. Properties typed with a ColumnScope or RowScope receiver only fit slots that run their
 * content in that scope; the rest fit plain composable slots. None takes parameters or holds
 * state, so callers can use them in any order.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Clear
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.cyvolor.homemedkit.R

object ComposableSingletonsMedicinesScreenKt {
  /**
   * The string is resolved during composition, so it follows the current configuration and locale.
   */
  internal val textEnterProductName: @Composable () -> Unit = @Composable {
    Text(stringResource(R.string.text_enter_product_name))
  }

  /**
   * Icons here pass a null contentDescription, which marks them as decorative to accessibility
   * services, so any meaning must come from the surrounding control.
   */
  internal val searchIcon: @Composable () -> Unit = @Composable {
    Icon(
      imageVector = Icons.Outlined.Search,
      contentDescription = null
    )
  }

  internal val clearIcon: @Composable () -> Unit = @Composable {
    Icon(
      imageVector = Icons.Outlined.Clear,
      contentDescription = null
    )
  }

  internal val sortIcon: @Composable () -> Unit = @Composable {
    Icon(
      painter = painterResource(R.drawable.vector_sort),
      contentDescription = null
    )
  }

  internal val filterIcon: @Composable () -> Unit = @Composable {
    Icon(
      painter = painterResource(R.drawable.vector_filter),
      contentDescription = null
    )
  }

  /**
   * Size is applied before padding, so the icon keeps a 36 dp box and the 4 dp inset on each side
   * leaves 28 dp for the glyph; swapping the order would grow the box to 44 dp.
   */
  internal val scannerIcon: @Composable ColumnScope.() -> Unit = @Composable {
    Icon(
      painter = painterResource(R.drawable.vector_scanner),
      contentDescription = null,
      modifier = Modifier
        .size(36.dp)
        .padding(4.dp)
    )
  }

  internal val editIcon: @Composable ColumnScope.() -> Unit = @Composable {
    Icon(
      imageVector = Icons.Outlined.Edit,
      contentDescription = null,
      modifier = Modifier
        .size(36.dp)
        .padding(4.dp)
    )
  }

  internal val addIcon: @Composable () -> Unit = @Composable {
    Icon(
      imageVector = Icons.Outlined.Add,
      contentDescription = null
    )
  }

  /**
   * The RowScope receiver lets this label go where content runs in a row, such as a button body.
   */
  internal val saveText: @Composable RowScope.() -> Unit = @Composable {
    Text(stringResource(R.string.text_save))
  }

  internal val clearText: @Composable RowScope.() -> Unit = @Composable {
    Text(stringResource(R.string.text_clear))
  }

  internal val kitsGroupText: @Composable () -> Unit = @Composable {
    Text(stringResource(R.string.preference_kits_group))
  }

  internal val yesText: @Composable RowScope.() -> Unit = @Composable {
    Text(stringResource(R.string.text_yes))
  }

  internal val noText: @Composable RowScope.() -> Unit = @Composable {
    Text(stringResource(R.string.text_no))
  }

  /**
   * Unlike the other labels, this one sets bodyLarge from the theme instead of inheriting the
   * ambient text style.
   */
  internal val exitAppText: @Composable () -> Unit = @Composable {
    Text(text = stringResource(R.string.text_exit_app), style = MaterialTheme.typography.bodyLarge)
  }
}
