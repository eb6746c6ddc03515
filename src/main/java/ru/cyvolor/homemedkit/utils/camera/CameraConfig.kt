/*
 * Sets up CameraX for scanning. CameraConfig wraps a LifecycleCameraController with the chosen use
 * cases and analyzer, and the two remember functions keep one config and one analyzer across
 * recompositions. Frames go from the camera to the analyzer on a single background thread, where
 * the luminance plane is decoded as a DataMatrix and a found code goes to the newest onCode.
 */
package ru.cyvolor.homemedkit.utils.camera

import android.content.Context
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.view.LifecycleCameraController
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.LifecycleOwner
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.datamatrix.DataMatrixReader
import java.util.concurrent.Executors

// A CameraX controller with the given use cases (CameraController.IMAGE_ANALYSIS = 2) and analyzer.
class CameraConfig(context: Context, useCases: Int, analyzer: ImageAnalysis.Analyzer) {
  private val controller = LifecycleCameraController(context).apply {
    setEnabledUseCases(useCases)
    // A single thread means frames are analyzed one at a time, in order.
    setImageAnalysisAnalyzer(Executors.newSingleThreadExecutor(), analyzer)
  }

  var cameraSelector: CameraSelector
    get() = controller.cameraSelector
    set(value) {
      controller.cameraSelector = value
    }

  /**
   * Binds the camera to owner's lifecycle and returns the controller itself.
   */
  fun bindToLifecycle(owner: LifecycleOwner) = controller.apply { bindToLifecycle(owner) }
}

@Composable
fun rememberCameraConfig(useCases: Int, analyzer: ImageAnalysis.Analyzer): CameraConfig {
  val context = LocalContext.current
  // Keyed on context and analyzer only, so a change to either makes a new config with its own
  // executor, but a new useCases value alone does not.
  return remember(context, analyzer) { CameraConfig(context, useCases, analyzer) }
}

// Reads the luminance plane of each frame and hands on the text of a DataMatrix code found in it.
@Composable
fun rememberImageAnalyzer(onCode: (String) -> Unit): ImageAnalysis.Analyzer {
  // Lets the analyzer, built once, call the newest onCode without being rebuilt.
  val current by rememberUpdatedState(onCode)
  return remember {
    val reader = DataMatrixReader()
    ImageAnalysis.Analyzer { image ->
      image.use {
        // Plane 0 of a YUV frame is luminance, which is all the reader needs.
        val plane = it.planes[0]
        val bytes = ByteArray(plane.buffer.remaining()).also(plane.buffer::get)
        // rowStride is given as the data width because rows may be padded past the image width;
        // the crop covers the full image.
        val source = PlanarYUVLuminanceSource(bytes, plane.rowStride, it.height, 0, 0, it.width, it.height, false)
        // A frame with no readable code throws ReaderException, which is dropped so the next frame
        // is tried.
        try {
          current(reader.decode(BinaryBitmap(HybridBinarizer(source))).text)
        } catch (_: ReaderException) {
        }
      }
    }
  }
}
