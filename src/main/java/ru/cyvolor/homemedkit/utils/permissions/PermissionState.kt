/*
 * Tracks one runtime permission as Compose state. rememberPermissionState keeps one
 * PermissionState per permission and connects its launcher to onResult; launchRequest asks the
 * system, and the result updates granted and showRationale, which redraws whatever reads them.
 */
package ru.cyvolor.homemedkit.utils.permissions

import android.app.Activity
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext

class PermissionState(private val activity: Activity, private val permission: String) {
  /**
   * Starts from the current grant, so a permission that is already granted needs no request.
   */
  private var granted by mutableStateOf(activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED)
  var showRationale by mutableStateOf(false)
    private set
  /**
   * Set by rememberPermissionState on every composition; calling launchRequest before that throws,
   * because the property is lateinit.
   */
  internal lateinit var launcher: ActivityResultLauncher<String>

  fun isGranted() = granted

  fun launchRequest() = launcher.launch(permission)

  internal fun onResult(result: Boolean) {
    granted = result
    // A rationale is wanted only after a denial, and only while the system still allows one; a
    // grant turns it off.
    showRationale = !result && activity.shouldShowRequestPermissionRationale(permission)
  }
}

@Composable
fun rememberPermissionState(permission: String): PermissionState {
  // The context must be an Activity, or the cast throws.
  val activity = LocalContext.current as Activity
  return remember(permission) { PermissionState(activity, permission) }.apply {
    // Assigned during composition, so it is set before any click can call launchRequest.
    launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission(), ::onResult)
  }
}
