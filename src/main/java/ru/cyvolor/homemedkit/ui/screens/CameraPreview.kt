/*
 * Shows a live camera feed inside Compose by wrapping a PreviewView whose controller comes from
 * the given CameraConfig bound to the current lifecycle owner, and also picks the opposite default
 * lens for switching cameras.
 */
package ru.cyvolor.homemedkit.ui.screens

import android.content.Context
import androidx.camera.core.CameraSelector
import androidx.camera.view.PreviewView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.LocalLifecycleOwner
import ru.cyvolor.homemedkit.utils.camera.CameraConfig

@Composable
fun CameraPreview(
    cameraConfig: CameraConfig, modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val owner = LocalLifecycleOwner.current

    // The factory ignores its own Context argument and uses the composition's context; remember
    // reuses the lambda until the context, config or owner changes.
    val provider = remember(context, cameraConfig, owner) {
        { _: Context ->
            PreviewView(context).apply {
                // The result of binding the config to the owner becomes the view's controller,
                // which drives what the preview shows.
                this.controller = cameraConfig
                    .bindToLifecycle(owner)
            }
        }
    }

    AndroidView(factory = provider, modifier = modifier)
}

// The other lens: front after back, back after front.
fun lensFacingHandler(selector: CameraSelector): CameraSelector =
    if (selector == CameraSelector.DEFAULT_BACK_CAMERA) CameraSelector.DEFAULT_FRONT_CAMERA else CameraSelector.DEFAULT_BACK_CAMERA
