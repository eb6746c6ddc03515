/*
 * Holds the medicine card being edited as a MedicineState flow, changed by MedicineEvents and
 * written back as a Medicine row on save. It loads the row once at creation from the route's
 * saved-state arguments and exposes kits for the kit dialog. It also turns picked photos into JPEG
 * files and, on delete, removes both the files and the row. The state keeps the amount as text and
 * the images as a snapshot list, so conversions happen only on load and save.
 */
package ru.cyvolor.homemedkit.models.viewModels

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import java.time.YearMonth
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.cyvolor.homemedkit.HomeMeds
import ru.cyvolor.homemedkit.data.dto.Medicine
import ru.cyvolor.homemedkit.models.events.MedicineEvent
import ru.cyvolor.homemedkit.models.states.MedicineState
import ru.cyvolor.homemedkit.utils.decimalFormat

// The medicine card: "id" 0 is a new medicine named "search"; "duplicate" copies medicine "id" into
// a new one.
class MedicineViewModel(handle: SavedStateHandle) : ViewModel() {
  private val dao = HomeMeds.database.medicineDAO()
  /**
   * The search text seeds the name of a new medicine; a row found in init replaces the whole
   * state.
   */
  internal val _state = MutableStateFlow(MedicineState(productName = handle["search"] ?: ""))
  val state = _state.asStateFlow()
  val kits = HomeMeds.database.kitDAO().getFlow()

  init {
    // Runs synchronously during creation. Id 0 finds no row, so the seeded state stays.
    dao.getById(handle["id"] ?: 0L)?.let { m ->
      val duplicate = handle.get<Boolean>("duplicate") == true
      // A duplicate gets id 0, so save inserts a new row. It also gets no images, so the copy does
      // not share the original's files.
      _state.value = MedicineState(
        if (duplicate) 0 else m.id, m.cis, m.productName, m.nameAlias, m.prodAmount.decimalFormat(), m.doseType,
        m.expDate, m.kits, m.icon, (if (duplicate) emptyList() else m.image).toMutableStateList()
      )
    }
  }

  /**
   * Every event produces a new state copy except RemoveImage, which edits the snapshot list in
   * place. For SetExpDate, month 2 of a leap year gives the epoch day of the 29th.
   */
  fun onEvent(event: MedicineEvent) = _state.update {
    when (event) {
      is MedicineEvent.SetIcon -> it.copy(icon = event.icon)
      is MedicineEvent.SetProductName -> it.copy(productName = event.value)
      is MedicineEvent.SetNameAlias -> it.copy(nameAlias = event.value)
      is MedicineEvent.SetAmount -> it.copy(prodAmount = event.value)
      is MedicineEvent.SetDoseType -> it.copy(doseType = event.value)
      is MedicineEvent.SetExpDate -> it.copy(
        expDate = YearMonth.of(event.year, event.month).atEndOfMonth().toEpochDay(), showPackageDatePicker = false
      )
      is MedicineEvent.PickKit -> it.copy(kits = if (event.kitId in it.kits) it.kits - event.kitId else it.kits + event.kitId)
      is MedicineEvent.RemoveImage -> it.apply { images.remove(event.image) }
      MedicineEvent.ShowKitDialog -> it.copy(showKitDialog = !it.showKitDialog)
      MedicineEvent.ShowPackageDatePicker -> it.copy(showPackageDatePicker = !it.showPackageDatePicker)
      MedicineEvent.ShowDialogPictureGrid -> it.copy(showDialogPictureGrid = !it.showDialogPictureGrid)
    }
  }

  // Writes each picked image as a JPEG under a new name in dir, then appends the names.
  fun compressImages(context: Context, dir: File, uris: List<Uri>) = viewModelScope.launch {
    // Decoding and writing run on the IO dispatcher, and the names come back to the view model's
    // main dispatcher to be appended.
    val names = withContext(Dispatchers.IO) {
      // A uri that cannot be opened or decoded is skipped, so there may be fewer names than uris.
      // Each kept image gets a random UUID name and is saved at JPEG quality 80.
      uris.mapNotNull { uri ->
        context.contentResolver.openInputStream(uri)?.use(BitmapFactory::decodeStream)?.let { bitmap ->
          "${UUID.randomUUID()}.jpg".also { name ->
            File(dir, name).outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
          }
        }
      }
    }
    appendCompressedImages(names)
  }

  fun save() = with(_state.value) {
    // An amount that does not parse, such as "" or "1,5", is stored as 0.0. Id 0 inserts, and any
    // other id overwrites that row.
    dao.upsert(Medicine(id, cis, productName, nameAlias, prodAmount.toDoubleOrNull() ?: 0.0, doseType, expDate, kits, icon, images.toList()))
  }

  /**
   * The files go before the row. A medicine never saved has id 0 and no row, so only its files are
   * removed.
   */
  fun delete(dir: File) {
    deleteImageFiles(dir)
    dao.getById(_state.value.id)?.let(dao::delete)
  }
}
