/*
 * Runs the add-by-scan flow without a camera. A python product server is started once per class on
 * a free port. Before each test, the app's preferences are pointed at that server and the scanner
 * is opened. scan then builds a synthetic frame and hands it straight to the analyzer held by the
 * PreviewView's controller. The server must be listening before any @Before runs, and the scanner
 * must be open before scan, because scan needs the PreviewView to exist.
 */
package ru.cyvolor.homemedkit

import android.Manifest
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.view.CameraController
import androidx.camera.view.PreviewView
import com.google.zxing.BarcodeFormat
import com.google.zxing.datamatrix.DataMatrixWriter
import java.io.File
import java.lang.reflect.Proxy
import java.net.ServerSocket
import java.net.Socket
import java.nio.ByteBuffer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.cyvolor.homemedkit.data.dto.Medicine
import ru.cyvolor.homemedkit.utils.Preferences

// The camera is a device: each test hands the scanner's analyzer a frame in its place.
class ScannerTest : AppTest() {
  private val known = "0104601234567890215ABCDEF"

  companion object {
    /**
     * Binding port 0 lets the OS choose a free port; the socket is closed at once so that the
     * server process can bind the same port.
     */
    private val port = ServerSocket(0).use { it.localPort }
    private lateinit var server: Process

    @BeforeClass
    @JvmStatic
    fun startServer() {
      server = ProcessBuilder("python3", "stubs/product_server.py", "$port").inheritIO().start()
      // Polls every 100 ms until a connection succeeds, so no test starts before the server
      // accepts connections.
      while (runCatching { Socket("localhost", port).close() }.isFailure) Thread.sleep(100)
    }

    @AfterClass
    @JvmStatic
    fun stopServer() {
      server.destroy()
    }
  }

  @Before
  fun openScanner() = serverAt(port)

  private fun serverAt(port: Int) {
    // commit writes synchronously, so the URL is already stored when the screens below are opened.
    app.getSharedPreferences("preferences", 0).edit().putString(Preferences.SERVER_URL, "http://localhost:$port/").commit()
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    tap("Add")
    click("Scanner")
    rule.waitForIdle()
  }

  /**
   * Searches the view tree depth first and returns the first PreviewView found, or null if there
   * is none.
   */
  private fun View.preview(): PreviewView? = this as? PreviewView ?: (this as? ViewGroup)?.let { group ->
    (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).preview() }
  }

  // A frame whose luminance plane holds a DataMatrix of code, or nothing.
  private fun scan(code: String?) {
    val size = 240
    // -1 is the byte 0xFF, so the whole luminance plane starts white.
    val bytes = ByteArray(size * size) { -1 }
    // The 120x120 matrix is drawn at offset 60, leaving a 60-pixel white margin on every side;
    // each set module becomes 0 (black), e.g. module (0,0) lands at index 60*240+60 = 14460.
    code?.let { DataMatrixWriter().encode(it, BarcodeFormat.DATA_MATRIX, 120, 120) }?.let { m ->
      for (y in 0 until m.height) for (x in 0 until m.width) if (m[x, y]) bytes[(y + 60) * size + x + 60] = 0
    }
    val loader = javaClass.classLoader
    // getBuffer returns the bytes; every other plane method answers 240.
    val plane = Proxy.newProxyInstance(loader, arrayOf(ImageProxy.PlaneProxy::class.java)) { _, method, _ ->
      if (method.name == "getBuffer") ByteBuffer.wrap(bytes) else size
    } as ImageProxy.PlaneProxy
    // Only planes, width and height are answered; every other method returns null.
    val frame = Proxy.newProxyInstance(loader, arrayOf(ImageProxy::class.java)) { _, method, _ ->
      when (method.name) { "getPlanes" -> arrayOf(plane); "getWidth", "getHeight" -> size; else -> null }
    } as ImageProxy
    val controller = rule.activity.window.decorView.preview()!!.controller!!
    // The analyzer sits in a private CameraController field, so it is read through reflection and
    // called directly.
    val field = CameraController::class.java.getDeclaredField("mAnalysisAnalyzer").apply { isAccessible = true }
    (field.get(controller) as ImageAnalysis.Analyzer).analyze(frame)
  }

  @Test
  fun knownCodeOpensNewMedicineWithItsImage() {
    scan(known)
    waitFor("Ibuprofen 200 mg", 2)
    val medicine = db.medicineDAO().getById(1)!!
    assertEquals(known, medicine.cis)
    assertTrue(File(app.filesDir, medicine.image.single()).length() > 0)
  }

  @Test
  fun keptCodeOpensCopyThatSavesAsNew() {
    db.medicineDAO().upsert(Medicine(cis = known, productName = "Kept", prodAmount = 5.0))
    scan(known)
    waitFor("Kept", 2)
    tap("Save")
    waitFor("5 pcs", 2)
    // Row 1 is the kept medicine and row 2 is the saved copy; both hold 5.0, which shows that
    // saving added a record rather than overwriting.
    assertEquals(listOf(5.0, 5.0), listOf(1L, 2L).map { db.medicineDAO().getById(it)!!.prodAmount })
  }

  @Test
  fun unknownCodeOffersManualAdd() {
    scan("0000")
    waitFor("Unknown medicine")
    click("Add")
    waitFor("0000", 2)
  }

  @Test
  fun serverDownShowsSnackbar() {
    // Leaves the scanner so that serverAt can reopen it with another URL.
    rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
    // A freshly released port has nothing listening on it, so every request fails to connect.
    serverAt(ServerSocket(0).use { it.localPort })
    scan(known)
    waitFor("No connection")
  }

  @Test
  fun frameWithoutCodeDoesNothing() {
    scan(null)
    rule.waitForIdle()
    assertEquals(null, db.medicineDAO().getById(1))
    // The scanner is still on screen after a frame with no code in it.
    assertTrue(rule.activity.window.decorView.preview() != null)
  }
}
