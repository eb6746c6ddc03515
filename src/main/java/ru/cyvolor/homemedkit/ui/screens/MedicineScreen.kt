/*
 * Edits one medicine through MedicineViewModel, sending every field change as a MedicineEvent; the
 * view model holds the data until save or delete. Text fields with no onChange are read-only and
 * act as buttons that open the expiry picker or the kit dialog through pointer input. Photos come
 * from the system content picker and are compressed by the view model into filesDir. A horizontal
 * strip shows the photos, and a dialog lets the user reorder them by dragging or remove them. Each
 * dialog is shown by a state flag that its own Show* event toggles.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.DragHandle
import androidx.compose.material.icons.outlined.Save
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import java.time.LocalDate
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.dialogs.DraggableListState
import ru.cyvolor.homemedkit.dialogs.MonthYearPickerDialog
import ru.cyvolor.homemedkit.models.events.MedicineEvent
import ru.cyvolor.homemedkit.models.states.MedicineState
import ru.cyvolor.homemedkit.models.viewModels.MedicineViewModel
import ru.cyvolor.homemedkit.utils.enums.DoseType
import ru.cyvolor.homemedkit.utils.enums.DrugType
import ru.cyvolor.homemedkit.utils.monthYear

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MedicineScreen(navigateUp: () -> Unit, viewModel: MedicineViewModel = viewModel()) {
  val context = LocalContext.current
  val state by viewModel.state.collectAsStateWithLifecycle()
  val kits by viewModel.kits.collectAsStateWithLifecycle(emptyList())
  val onEvent = viewModel::onEvent
  // GetMultipleContents returns a list of URIs, which is empty if the user cancels. They are
  // passed on together with filesDir as the target directory.
  val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) {
    viewModel.compressImages(context, context.filesDir, it)
  }
  Scaffold(topBar = {
    TopAppBar({ Text(state.productName) }, navigationIcon = {
      IconButton(navigateUp) { Icon(Icons.AutoMirrored.Outlined.ArrowBack, null) }
    }, actions = {
      if (state.id != 0L) IconButton({ viewModel.delete(context.filesDir); navigateUp() }) {
        Icon(Icons.Outlined.Delete, stringResource(R.string.text_delete))
      }
      IconButton({ viewModel.save(); navigateUp() }) { Icon(Icons.Outlined.Save, stringResource(R.string.text_save)) }
    })
  }) { padding ->
    Column(Modifier.padding(padding).padding(horizontal = 16.dp).verticalScroll(rememberScrollState())) {
      Field(state.productName, R.string.text_product_name) { onEvent(MedicineEvent.SetProductName(it)) }
      Field(state.nameAlias, R.string.text_name_alias) { onEvent(MedicineEvent.SetNameAlias(it)) }
      // The amount is kept as text in state and sent as typed.
      Field(state.prodAmount, R.string.text_amount) { onEvent(MedicineEvent.SetAmount(it)) }
      Row {
        DoseType.entries.forEach {
          FilterChip(state.doseType == it, { onEvent(MedicineEvent.SetDoseType(it)) }, { Text(stringResource(it.title)) })
        }
      }
      // pointerInput is keyed on onEvent, so gesture detection restarts only if that reference
      // changes. awaitEachGesture handles taps one gesture after another.
      Field(state.expDate.monthYear(), R.string.text_exp_date, Modifier.pointerInput(onEvent) {
        awaitEachGesture { awaitPackageDatePickerTap(onEvent) }
      })
      // Ids in state.kits are mapped to loaded Kit objects. Ids with no loaded kit are dropped,
      // and since kits starts empty, the field can briefly show nothing.
      Field(state.kits.mapNotNull { id -> kits.find { it.kitId == id } }.joinToString(transform = KitTitleGetter::get),
        R.string.preference_kits_group, Modifier.pointerInput(onEvent) { awaitEachGesture { awaitKitDialogTap(onEvent) } })
      Row {
        DrugType.entries.forEach {
          // A button is checked when state.icon equals that drug type's value. The same value
          // serves as the icon's description.
          IconToggleButton(state.icon == it.value, { _ -> IconPickerItemClick(onEvent, it)() }) { Icon(it.icon, it.value) }
        }
      }
      val border = MaterialTheme.colorScheme.outline
      // A single fixed row 120 dp tall that scrolls sideways through the photos.
      LazyHorizontalGrid(GridCells.Fixed(1), Modifier.height(120.dp)) {
        items(state.images.size, span = ItemsSpanLambda({ _, _ -> GridItemSpan(1) }, state.images),
          contentType = ItemsContentTypeLambda(DefaultItemsContentType, state.images)) {
          PictureItemContent(state.images, border).invoke(this, it)
        }
      }
      Row {
        TextButton({ picker.launch("image/*") }) { Text(stringResource(R.string.text_add_photo)) }
        TextButton({ onEvent(MedicineEvent.ShowDialogPictureGrid) }) { Text(stringResource(R.string.text_photos)) }
      }
    }
  }
  // An expDate of 0 means no date is set, so the picker opens at today; otherwise expDate is read
  // as an epoch day.
  if (state.showPackageDatePicker) MonthYearPickerDialog(
    if (state.expDate == 0L) LocalDate.now() else LocalDate.ofEpochDay(state.expDate),
    { onEvent(MedicineEvent.ShowPackageDatePicker) }
  ) { month, year -> onEvent(MedicineEvent.SetExpDate(month, year)) }
  // Both the confirm button and dismissal only toggle the dialog. Kit picks have already been
  // applied through PickKit, so "save" does nothing more than close.
  if (state.showKitDialog) AlertDialog({ onEvent(MedicineEvent.ShowKitDialog) }, {
    TextButton({ onEvent(MedicineEvent.ShowKitDialog) }) { Text(stringResource(R.string.text_save)) }
  }, title = { Text(stringResource(R.string.preference_kits_group)) }, text = {
    Column {
      kits.forEach { kit ->
        Row(Modifier.fillMaxWidth().toggleable(kit.kitId in state.kits) { onEvent(MedicineEvent.PickKit(kit.kitId)) }) {
          Checkbox(kit.kitId in state.kits, null)
          Text(kit.title)
        }
      }
    }
  })
  if (state.showDialogPictureGrid) {
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    val images = state.images
    // The move mutates state.images in place. Moving from 0 to 2 on [a, b, c]: removeAt(0) returns
    // a and leaves [b, c], then add(2, a) gives [b, c, a]. The drag state is rebuilt only when a
    // different images instance arrives.
    val draggable = remember(images) { DraggableListState(listState, scope) { from, to -> images.add(to, images.removeAt(from)) } }
    AlertDialog({ onEvent(MedicineEvent.ShowDialogPictureGrid) }, {
      TextButton({ onEvent(MedicineEvent.ShowDialogPictureGrid) }) { Text(stringResource(R.string.button_close)) }
    }, dismissButton = { TextButton({ picker.launch("image/*") }) { Text(stringResource(R.string.text_add_photo)) } }, text = {
      LazyColumn(state = listState) {
        // No keys are given, so rows are identified by their index.
        items(images.size, contentType = DraggableIndexedContentType(images)) {
          DraggableItemContent(images, draggable, state, onEvent, draggable).invoke(this, it)
        }
      }
    })
  }
}

/**
 * Passing no onChange makes the field read-only and gives it a no-op handler. A tap then reaches
 * only the caller's modifier.
 */
@Composable
private fun Field(value: String, label: Int, modifier: Modifier = Modifier, onChange: ((String) -> Unit)? = null) = OutlinedTextField(
  value, onChange ?: {}, modifier.fillMaxWidth(), label = { Text(stringResource(label)) }, readOnly = onChange == null
)

// A photo of the card with its number and a button that takes it off.
@Composable
fun DraggableItemLeading(medicineState: MedicineState, onEvent: (MedicineEvent) -> Unit, item: String) = Row {
  MedicineImage(item, Modifier.size(64.dp))
  // Shows the photo's 1-based position, taken from indexOf. With [a, b], the photo b shows 2. A
  // duplicate name shows the number of its first occurrence.
  Text("${medicineState.images.indexOf(item) + 1}", Modifier.padding(8.dp))
  // The photo is removed by its file name, not by its index.
  IconButton({ onEvent(MedicineEvent.RemoveImage(item)) }) { Icon(Icons.Outlined.Delete, null) }
}

// The handle that drags row index.
@Composable
fun DraggableItemTrailing(draggableState: DraggableListState, index: Int) = Icon(
  Icons.Outlined.DragHandle, "drag $index", Modifier.pointerInput(draggableState) {
    // A cancelled drag ends the same way as a finished one. Each change is consumed so that the
    // list does not also scroll, and only the vertical offset is passed on.
    detectDragGestures(
      onDragStart = { draggableState.onDragStart(index) },
      onDragEnd = draggableState::onDragEnd,
      onDragCancel = draggableState::onDragEnd
    ) { change, offset ->
      change.consume()
      draggableState.onDrag(offset.y)
    }
  }
)
