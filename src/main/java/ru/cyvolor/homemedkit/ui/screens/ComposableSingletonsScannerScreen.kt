/*
 * Holds fixed composable lambdas for the scanner screen: an error-coloured snackbar, two icons and
 * several text labels taken from string resources. Each lambda is built once, when the object is
 * first used, and can be passed to any matching composable slot.
 */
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

object ComposableSingletonsScannerScreenKt {
    /**
     * The theme colours are read when the snackbar is composed, not when the lambda is created, so
     * it follows the current colour scheme.
     */
    internal val errorSnackbar: (@Composable (SnackbarData) -> Unit) = {
        Snackbar(
            snackbarData = it,
            containerColor = MaterialTheme.colorScheme.errorContainer,
            contentColor = MaterialTheme.colorScheme.onErrorContainer
        )
    }
    /**
     * Always tinted white, whatever the theme; a null content description gives screen readers no
     * label.
     */
    internal val flashIcon: (@Composable () -> Unit)
    /**
     * The RowScope receiver lets these labels fill Row-based slots, such as the content of a
     * Material 3 button.
     */
    internal val exitText: (@Composable RowScope.() -> Unit)
    internal val grantText: (@Composable RowScope.() -> Unit)
    internal val yesText: (@Composable RowScope.() -> Unit)
    internal val noText: (@Composable RowScope.() -> Unit)
    internal val infoIcon: (@Composable () -> Unit) = {
        Icon(
            imageVector = Icons.Outlined.Info,
            contentDescription = null
        )
    }
    /**
     * These take no receiver, so they fit plain composable slots.
     */
    internal val connectionErrorText: (@Composable () -> Unit)
    internal val manualAddText: (@Composable () -> Unit)
    internal val permissionGrantFullText: (@Composable RowScope.() -> Unit)
    /**
     * Kotlin requires each val declared above without a value to be assigned exactly once here.
     * stringResource looks up text during composition, so labels follow the current locale.
     */
    init {
        flashIcon = {
            Icon(painter = painterResource(R.drawable.vector_flash), contentDescription = null, tint = Color.White)
        }
        exitText = {
            Text(
                text = stringResource(R.string.text_exit)
            )
        }
        grantText = {
            Text(
                text = stringResource(R.string.text_grant)
            )
        }
        yesText = {
            Text(
                text = stringResource(R.string.text_yes)
            )
        }
        noText = {
            Text(
                text = stringResource(R.string.text_no)
            )
        }
        connectionErrorText = {
            Text(
                text = stringResource(R.string.text_connection_error)
            )
        }
        // This is the only label with an explicit style; the others use the surrounding text
        // style.
        manualAddText = {
            Text(
                text = stringResource(R.string.manual_add),
                style = MaterialTheme.typography.bodyLarge
            )
        }
        permissionGrantFullText = {
            Text(
                text = stringResource(R.string.text_permission_grant_full)
            )
        }
    }
}
