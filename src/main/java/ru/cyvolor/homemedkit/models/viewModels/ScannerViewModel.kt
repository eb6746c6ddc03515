/*
 * Turns a scanned code into a medicine id. A code that is already stored leads straight to
 * navigation. Otherwise the product is fetched from the server URL kept in Preferences, its image
 * is saved into the given directory, and a new Medicine is upserted. The single response StateFlow
 * is both the output and the gate: fetch acts only while it is Initial, so the screen must call
 * setInitial before another code is taken. All network and file work runs on Dispatchers.IO, and
 * the response is set from there.
 */
package ru.cyvolor.homemedkit.models.viewModels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import ru.cyvolor.homemedkit.HomeMeds
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.data.dto.Medicine
import ru.cyvolor.homemedkit.models.events.Response
import ru.cyvolor.homemedkit.utils.Preferences
import ru.cyvolor.homemedkit.utils.enums.DoseType

class ScannerViewModel(application: Application) : AndroidViewModel(application) {
  private val dao = HomeMeds.database.medicineDAO()
  private val _response = MutableStateFlow<Response>(Response.Initial)
  val response = _response.asStateFlow()

  fun setInitial() {
    _response.value = Response.Initial
  }

  // Called for every frame with a code; a code is looked at only while nothing else is shown.
  fun fetch(dir: File, code: String) {
    if (_response.value != Response.Initial) return
    dao.getIdByCis(code)?.let {
      _response.value = Response.Navigate(it, true)
      return
    }
    // Loading is set synchronously, before the coroutine starts, so frames that arrive during the
    // request already fail the Initial check and cannot start a second request.
    _response.value = Response.Loading
    viewModelScope.launch(Dispatchers.IO) {
      _response.value = try {
        val base = Preferences.getInstance(getApplication()).serverUrl
        // The path is resolved relative to base by the standard URL rules. A base ending in /api/
        // yields /api/products/<code>, but a base ending in /api replaces that last segment.
        // Encoding keeps characters inside the code from changing the path.
        val connection = URL(URL(base), "products/" + URLEncoder.encode(code, "UTF-8")).openConnection() as HttpURLConnection
        // Only 404 becomes a NetworkError carrying the code. For other error statuses, reading
        // inputStream throws IOException, which the catch below maps to the connection error.
        if (connection.responseCode == HttpURLConnection.HTTP_NOT_FOUND) Response.Error.NetworkError(code) else {
          val product = JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
          // A missing or empty image field stores no file. Otherwise the file gets a random UUID
          // name, and only that name, not the server path, is kept on the medicine.
          val image = product.optString("image").takeIf(String::isNotEmpty)?.let { path ->
            "${UUID.randomUUID()}.jpg".also { name ->
              URL(URL(base), path).openStream().use { input -> File(dir, name).outputStream().use(input::copyTo) }
            }
          }
          // A missing prodAmount becomes 0.0 and a missing doseType becomes PIECES. upsert returns
          // the id used for navigation.
          val id = dao.upsert(
            Medicine(
              cis = code, productName = product.getString("productName"), prodAmount = product.optDouble("prodAmount", 0.0),
              doseType = DoseType.valueOf(product.optString("doseType", DoseType.PIECES.name)), image = listOfNotNull(image)
            )
          )
          Response.Navigate(id, false)
        }
      } catch (_: IOException) {
        // Only IOException is mapped here. It covers failures on the connection, the response read
        // and the image download.
        Response.Error(R.string.text_connection_error)
      }
    }
  }
}
