/*
 * Edits one intake in local Compose state and writes it only when the save button is pressed. The
 * intake is loaded once by id on first composition, or a new one is built that runs from today to
 * six days later. The amount is kept as separate text so that partial input survives, and it is
 * parsed only on save. A single picker integer decides whether the medicine menu, the time dialog
 * or the period dialog is open, so at most one of them shows and dismissing any of them resets
 * picker to 0.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Save
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import java.time.LocalDate
import ru.cyvolor.homemedkit.HomeMeds
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.data.dto.IntakeDTO
import ru.cyvolor.homemedkit.dialogs.DateRangeDialog
import ru.cyvolor.homemedkit.dialogs.TimeDialog
import ru.cyvolor.homemedkit.models.viewModels.IntakesViewModel
import ru.cyvolor.homemedkit.utils.dayTitle
import ru.cyvolor.homemedkit.utils.decimalFormat

// The intake editor; id 0 makes a new intake for the coming week.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun IntakeScreen(id: Long, navigateUp: () -> Unit, viewModel: IntakesViewModel = viewModel()) {
  val context = LocalContext.current
  val today = LocalDate.now().toEpochDay()
  // The DAO is read synchronously, and only on first composition, because remember has no key. For
  // a new intake, today 100 gives startDate 100 and finalDate 106, a seven-day inclusive span.
  var intake by remember { mutableStateOf(viewModel.intakeDAO.getById(id) ?: IntakeDTO(startDate = today, finalDate = today + 6)) }
  var amount by remember { mutableStateOf(intake.amount.decimalFormat()) }
  // The medicines list starts empty, so the chosen medicine's name can stay blank until the first
  // emission.
  val medicines by remember { HomeMeds.database.medicineDAO().getFlow() }.collectAsState(emptyList())
  // 1: medicines menu, 2: time dialog, 3: period dialog.
  var picker by remember { mutableIntStateOf(0) }
  Scaffold(topBar = {
    TopAppBar({ Text(stringResource(R.string.tab_intakes)) }, navigationIcon = {
      IconButton(navigateUp) { Icon(Icons.AutoMirrored.Outlined.ArrowBack, null) }
    }, actions = {
      if (id != 0L) IconButton({ viewModel.deleteIntake(context, id); navigateUp() }) {
        Icon(Icons.Outlined.Delete, stringResource(R.string.text_delete))
      }
      IconButton({ viewModel.saveIntake(context, intake.copy(amount = amount.toDoubleOrNull() ?: 1.0)); navigateUp() }, enabled = intake.medicineId != 0L) {
        Icon(Icons.Outlined.Save, stringResource(R.string.text_save))
      }
    })
  }) { padding ->
    Column(Modifier.padding(padding).padding(horizontal = 16.dp)) {
      Box {
        // Shows an empty value when no medicine is picked or when the picked id is not in the
        // loaded list.
        Choice(R.string.text_medicine, medicines.find { it.id == intake.medicineId }?.productName ?: "") { picker = 1 }
        DropdownMenu(picker == 1, { picker = 0 }) {
          medicines.forEach {
            DropdownMenuItem({ Text(it.productName) }, { intake = intake.copy(medicineId = it.id); picker = 0 })
          }
        }
      }
      OutlinedTextField(amount, { amount = it }, label = { Text(stringResource(R.string.text_amount)) })
      Choice(R.string.text_time, intake.time.joinToString()) { picker = 2 }
      Choice(R.string.text_period, "${intake.startDate.dayTitle()} - ${intake.finalDate.dayTitle()}") { picker = 3 }
    }
  }
  // Each chosen time is appended, duplicates are removed and the list is sorted. Adding a time
  // that is already present changes nothing but the order.
  if (picker == 2) TimeDialog({ picker = 0 }) { intake = intake.copy(time = (intake.time + it).distinct().sorted()) }
  // Both ends of the period are replaced together from the dialog result.
  if (picker == 3) DateRangeDialog(intake.startDate, intake.finalDate, { picker = 0 }) { start, end ->
    intake = intake.copy(startDate = start, finalDate = end)
  }
}

/**
 * A read-only row: the whole item is clickable and runs onClick, which here only opens a picker.
 */
@Composable
private fun Choice(label: Int, value: String, onClick: () -> Unit) = ListItem(
  headlineContent = { Text(value) },
  overlineContent = { Text(stringResource(label)) },
  modifier = Modifier.clickable(onClick = onClick)
)
