package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import ru.cyvolor.homemedkit.R

/**
 * Every lambda here captures no state, so one shared instance serves all callers; theme colours
 * and strings are read when the lambda composes, not when this object is created.
 */
object ComposableSingletonsScannerScreenKt {
    /**
     * Uses the theme's error container colours, so this snackbar is styled as an error rather than
     * with the default snackbar colours.
     */
    internal val `lambda$-762800732`: (@Composable (SnackbarData) -> Unit) = {
        Snackbar(
            snackbarData = it,
            containerColor = MaterialTheme.colorScheme.errorContainer,
            contentColor = MaterialTheme.colorScheme.onErrorContainer
        )
    }
    internal val `lambda$1065506367`: (@Composable () -> Unit)
    internal val `lambda$421310368`: (@Composable RowScope.() -> Unit)
    internal val `lambda$2143646867`: (@Composable RowScope.() -> Unit)
    internal val `lambda$1739224743`: (@Composable RowScope.() -> Unit)
    internal val `lambda$1154453093`: (@Composable RowScope.() -> Unit)
    /**
     * A null description marks the icon as decorative, so accessibility services skip it.
     */
    internal val `lambda$1462419809`: (@Composable () -> Unit) = {
        Icon(
            imageVector = Icons.Outlined.Info,
            contentDescription = null
        )
    }
    internal val `lambda$1170033984`: (@Composable () -> Unit)
    internal val `lambda$877648159`: (@Composable () -> Unit)
    internal val `lambda$1582026999`: (@Composable RowScope.() -> Unit)
    init {
        // The tint is fixed to white and does not follow the theme.
        `lambda$1065506367` = {
            Icon(painter = painterResource(R.drawable.vector_flash), contentDescription = null, tint = Color.White)
        }
        `lambda$421310368` = {
            Text(
                text = stringResource(R.string.text_exit)
            )
        }
        `lambda$2143646867` = {
            Text(
                text = stringResource(R.string.text_grant)
            )
        }
        `lambda$1739224743` = {
            Text(
                text = stringResource(R.string.text_yes)
            )
        }
        `lambda$1154453093` = {
            Text(
                text = stringResource(R.string.text_no)
            )
        }
        `lambda$1170033984` = {
            Text(
                text = stringResource(R.string.text_connection_error)
            )
        }
        // bodyLarge replaces the text style that would otherwise be inherited from the surrounding
        // composable.
        `lambda$877648159` = {
            Text(
                text = stringResource(R.string.manual_add),
                style = MaterialTheme.typography.bodyLarge
            )
        }
        `lambda$1582026999` = {
            Text(
                text = stringResource(R.string.text_permission_grant_full)
            )
        }
    }
}
