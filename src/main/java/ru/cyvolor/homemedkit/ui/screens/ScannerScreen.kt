/*
 * Runs the barcode scanner screen: it asks for camera permission, shows a live camera preview with
 * a square scan frame, and passes each analyzed frame to ScannerViewModel.fetch along with the
 * app's files directory. The view model's response flow drives the rest of the screen. Loading
 * shows a spinner overlay, a network error offers to add the medicine by hand, other errors show a
 * snackbar, and Navigate opens the medicine screen. The response handling sits outside the
 * permission branches, so it runs whichever permission branch is shown.
 */
package ru.cyvolor.homemedkit.ui.screens

import android.Manifest
import androidx.activity.compose.BackHandler
import androidx.camera.view.CameraController
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Cameraswitch
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.Dispatchers
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.models.events.Response
import ru.cyvolor.homemedkit.models.viewModels.ScannerViewModel
import ru.cyvolor.homemedkit.utils.camera.rememberCameraConfig
import ru.cyvolor.homemedkit.utils.camera.rememberImageAnalyzer
import ru.cyvolor.homemedkit.utils.permissions.PermissionState
import ru.cyvolor.homemedkit.utils.permissions.rememberPermissionState

@Composable
fun ScannerScreen(
	navigateUp: () -> Unit,
	navigateToMedicine: (id: Long, initialSearch: String, isDuplicate: Boolean) -> Unit
) {
	val context = LocalContext.current
	val directory = context.filesDir
	val viewModel = viewModel<ScannerViewModel>()
	// Initial stands in until the flow first emits, and collection runs on
	// Dispatchers.Main.immediate so updates reach the UI without an extra dispatch.
	val response by viewModel.response.collectAsStateWithLifecycle(Response.Initial, context = Dispatchers.Main.immediate)
	val permissionState = rememberPermissionState(Manifest.permission.CAMERA)
	// The analyzer's lambda forwards its argument, with filesDir, to fetch, so results reach the
	// UI only through the response flow.
	val analyzer = rememberImageAnalyzer { viewModel.fetch(directory, it) }
	// Only the IMAGE_ANALYSIS use case is enabled, so this analyzer is what consumes camera
	// frames; CameraPreview below is handed the same config.
	val cameraConfig = rememberCameraConfig(CameraController.IMAGE_ANALYSIS, analyzer)
	val snackbarHostState = remember { SnackbarHostState() }
	// Back always calls navigateUp, whichever permission branch is showing.
	BackHandler(onBack = navigateUp)
	// Three cases: permission granted shows the camera, a rationale case shows the explanation
	// dialog, and otherwise the first-time screen asks for the permission.
	if (permissionState.isGranted()) {
		Scaffold(
			snackbarHost = {
				SnackbarHost(
					hostState = snackbarHostState,
					snackbar = { Snackbar(it) }
				)
			}
		) { paddingValues ->
			CameraPreview(
				cameraConfig = cameraConfig,
				modifier = Modifier.fillMaxSize()
			)
			// Dims everything outside the square scan frame and outlines the frame
			Canvas(
				modifier = Modifier.fillMaxSize()
			) {
				// The side is half the height in landscape and 70% of the width otherwise; for
				// example, 2000x1000 px gives 500 px and 1000x2000 px gives 700 px.
				val rectSize = when {
					size.width > size.height -> size.height * 0.5F
					else -> size.width * 0.7F
				}
				val path = Path()
				val rectRadius = 16.dp.toPx()
				// Subtracting half the side from the canvas center centers the square; for
				// example, a 1000x2000 canvas with a 700 px side gives a top-left of (150, 650).
				val topLeft = Offset(center.x - rectSize / 2F, center.y - rectSize / 2F)
				path.addRoundRect(
					RoundRect(
						rect = Rect(offset = topLeft, size = Size(rectSize, rectSize)),
						cornerRadius = CornerRadius(rectRadius)
					)
				)
				// ClipOp.Difference limits drawing to the area outside the path, so the
				// translucent black covers everything except the frame.
				clipPath(path, ClipOp.Difference) {
					drawRect(
						color = Color.Black.copy(alpha = 0.55F)
					)
				}
				// The outline is drawn after the dimming, so the stroke is not darkened; its width
				// of 5 is in pixels, not dp.
				drawPath(
					path = path,
					color = Color.White,
					style = Stroke(width = 5F)
				)
			}
			Row(
				modifier = Modifier.fillMaxWidth(),
				horizontalArrangement = Arrangement.End,
				verticalAlignment = Alignment.CenterVertically
			) {
				// Assigning a new selector to the config switches cameras; lensFacingHandler
				// computes the new selector from the current one. The scaffold padding keeps the
				// button clear of the system insets.
				IconButton(
					onClick = { cameraConfig.cameraSelector = lensFacingHandler(cameraConfig.cameraSelector) },
					modifier = Modifier.padding(paddingValues),
					content = { Icon(Icons.Outlined.Cameraswitch, null) }
				)
			}
		}
	} else if (permissionState.showRationale) {
		PermissionDialog(permissionState, navigateUp)
	} else {
		// The explanation screen's proceed button calls launchRequest directly.
		FirstTimeScreen(navigateUp, permissionState::launchRequest)
	}
	when (response) {
		is Response.Error -> when (val errorState = response as Response.Error) {
			is Response.Error.NetworkError -> AddMedicineDialog(
				onDismiss = viewModel::setInitial,
				onConfirm = { errorState.code?.also { navigateToMedicine(0L, it, false) } }
			)
			else -> LaunchedEffect(snackbarHostState) {
				// The error message is a string resource id, resolved through the context before
				// it is shown.
				snackbarHostState.showSnackbar(context.getString(errorState.message))
			}
		}
		// The spinner overlay is shown for as long as the response stays Loading.
		Response.Loading -> LoadingDialog()
		is Response.Navigate -> LaunchedEffect(response) {
			// A found medicine opens once, with an empty initial search and the duplicate flag passed
			// through; the response then goes back to Initial.
			with(response as Response.Navigate) { navigateToMedicine(id, "", duplicate) }
			viewModel.setInitial()
		}
		else -> Unit
	}
}

/**
 * Explains why the camera is needed before the first permission request, with the close and
 * proceed actions at the bottom.
 */
@Composable
private fun FirstTimeScreen(
	onBack: () -> Unit,
	onRequest: () -> Unit
) {
	// SpaceBetween pushes the explanation to the top and the buttons to the bottom, while
	// verticalScroll keeps everything reachable on short screens.
	Column(
		modifier = Modifier
			.fillMaxSize()
			.padding(12.dp)
			.verticalScroll(rememberScrollState()),
		verticalArrangement = Arrangement.SpaceBetween,
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		Column(
			verticalArrangement = Arrangement.spacedBy(8.dp),
			horizontalAlignment = Alignment.CenterHorizontally
		) {
			Image(
				modifier = Modifier.size(64.dp),
				painter = painterResource(R.drawable.vector_camera),
				contentDescription = null
			)
			Text(
				text = stringResource(R.string.text_pay_attention),
				style = MaterialTheme.typography.titleLarge
			)
			Text(
				text = stringResource(R.string.text_explain_camera),
				textAlign = TextAlign.Center,
				style = MaterialTheme.typography.bodyMedium
			)
		}
		// Two side-by-side examples: a barcode paired with the wrong mark and a DataMatrix code
		// paired with the check mark.
		Row(
			modifier = Modifier.fillMaxWidth(),
			horizontalArrangement = Arrangement.SpaceAround,
			verticalAlignment = Alignment.CenterVertically
		) {
			Column(
				verticalArrangement = Arrangement.spacedBy(12.dp),
				horizontalAlignment = Alignment.CenterHorizontally
			) {
				// The code images are tinted with onSurface so they contrast with the theme; the
				// mark images below are left untinted.
				Image(
					modifier = Modifier.size(128.dp),
					contentScale = ContentScale.Crop,
					painter = painterResource(R.drawable.vector_barcode),
					contentDescription = null,
					colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface)
				)
				Image(
					modifier = Modifier.size(64.dp),
					contentScale = ContentScale.Crop,
					painter = painterResource(R.drawable.vector_wrong),
					contentDescription = null
				)
			}
			Column(
				verticalArrangement = Arrangement.spacedBy(12.dp),
				horizontalAlignment = Alignment.CenterHorizontally
			) {
				Image(
					modifier = Modifier.size(128.dp),
					contentScale = ContentScale.Crop,
					painter = painterResource(R.drawable.vector_datamatrix),
					contentDescription = null,
					colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface)
				)
				Image(
					modifier = Modifier.size(64.dp),
					contentScale = ContentScale.Crop,
					painter = painterResource(R.drawable.vector_check),
					contentDescription = null
				)
			}
		}
		Row(
			modifier = Modifier.fillMaxWidth(),
			horizontalArrangement = Arrangement.SpaceBetween,
			verticalAlignment = Alignment.CenterVertically
		) {
			TextButton(
				onClick = onBack,
				content = { Text(stringResource(R.string.button_close)) }
			)
			Button(
				onClick = onRequest,
				content = { Text(stringResource(R.string.button_proceed)) }
			)
		}
	}
}

/**
 * Offers to add an unrecognized medicine; tapping outside the dialog and pressing Cancel both call
 * onDismiss.
 */
@Composable
private fun AddMedicineDialog(
	onDismiss: () -> Unit,
	onConfirm: () -> Unit
) {
	AlertDialog(
		onDismissRequest = onDismiss,
		confirmButton = {
			TextButton(
				onClick = onConfirm,
				content = { Text(stringResource(R.string.button_add)) }
			)
		},
		dismissButton = { TextButton(onDismiss, content = { Text(stringResource(R.string.button_cancel)) }) },
		icon = { Icon(Icons.Outlined.Info, null) },
		title = { Text(stringResource(R.string.text_unknown_medicine)) },
		text = { Text(stringResource(R.string.text_offer_to_add)) }
	)
}

/**
 * This is not a dialog window: it is a Box filling the space it is given, with a 45% black
 * backdrop and a centered spinner.
 */
@Composable
fun LoadingDialog(modifier: Modifier = Modifier) {
	Box(
		modifier = modifier
			.fillMaxSize()
			.background(Color.Black.copy(alpha = 0.45F)),
		contentAlignment = Alignment.Center,
		content = { CircularProgressIndicator() }
	)
}

/**
 * Shown when a rationale is needed; dismissing it calls onDismiss, which is navigateUp in
 * ScannerScreen.
 */
@Composable
fun PermissionDialog(
	permission: PermissionState,
	onDismiss: () -> Unit
) {
	Dialog(onDismissRequest = onDismiss) {
		ElevatedCard {
			Text(
				text = stringResource(R.string.text_request_camera),
				modifier = Modifier.padding(16.dp),
				style = MaterialTheme.typography.bodyLarge
			)
			// The only button launches the permission request again rather than closing the
			// dialog.
			TextButton(
				onClick = permission::launchRequest,
				modifier = Modifier.fillMaxWidth(),
				content = { Text(stringResource(R.string.text_permission_reject)) }
			)
		}
	}
}
