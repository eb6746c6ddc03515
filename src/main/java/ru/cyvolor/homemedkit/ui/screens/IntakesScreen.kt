/*
 * Shows the intakes view model's three lists under tabs: intakes, the day-by-day schedule, and
 * taken records. One search field sits above all three tabs. Each tab renders grouped sections,
 * each a header item followed by keyed rows built from helper key, content-type and item-content
 * objects. The selected tab survives recreation through rememberSaveable. Tapping a taken row
 * stores its id in state, and a detail dialog appears whenever that id matches a row in the taken
 * list. Further dialogs follow flags in the view model state.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.data.model.Intake
import ru.cyvolor.homemedkit.data.model.IntakeModel
import ru.cyvolor.homemedkit.dialogs.DateDialog
import ru.cyvolor.homemedkit.models.events.NewTakenEvent
import ru.cyvolor.homemedkit.models.viewModels.IntakesViewModel
import ru.cyvolor.homemedkit.ui.screens.ComposableSingletonsMedicinesScreenKt as Labels
import ru.cyvolor.homemedkit.utils.dayTitle

@Composable
fun IntakesScreen(navigateToIntake: (String) -> Unit, viewModel: IntakesViewModel = viewModel()) {
  val state by viewModel.state.collectAsStateWithLifecycle()
  val intakes by viewModel.intakes.collectAsStateWithLifecycle()
  val schedules by viewModel.schedules.collectAsStateWithLifecycle()
  val taken by viewModel.taken.collectAsStateWithLifecycle()
  // 0 is intakes, 1 is schedule, and any other value shows taken records.
  var tab by rememberSaveable { mutableIntStateOf(0) }
  Scaffold(floatingActionButton = {
    if (tab == 0) FloatingActionButton({ navigateToIntake("0") }) { Icon(Icons.Outlined.Add, stringResource(R.string.button_add)) }
  }) { padding ->
    Column(Modifier.padding(padding)) {
      // The field writes straight into the view model state through setSearch and reads its text
      // back from there.
      OutlinedTextField(state.search, viewModel::setSearch, Modifier.fillMaxWidth().padding(8.dp), singleLine = true,
        placeholder = Labels.textEnterProductName, leadingIcon = Labels.searchIcon)
      TabRow(tab) {
        listOf(R.string.tab_intakes, R.string.tab_schedule, R.string.tab_taken).forEachIndexed { index, title ->
          Tab(tab == index, { tab = index }, text = { Text(stringResource(title)) })
        }
      }
      LazyColumn {
        when (tab) {
          0 -> intakes.forEach { list ->
            item { Header(list.title) }
            // Keys must be unique across the whole LazyColumn, not just within one group, because
            // every group's rows share a single list. The header items carry no key.
            items(list.intakes.size, ItemKeyLookup({ it.intakeId }, list.intakes), ItemContentTypeLookup(DefaultItemContentType, list.intakes)) {
              IntakeItemContent(list.intakes, navigateToIntake).invoke(this, it)
            }
          }
          1 -> schedules.forEach { schedule ->
            item { Header(schedule.date) }
            // Schedule rows are keyed by alarmId, and the same cross-group uniqueness applies.
            items(schedule.intakes.size, ScheduleIndexedKey({ _, it -> it.alarmId }, schedule.intakes), ScheduleContentType(schedule.intakes)) {
              ScheduleItemContent(schedule.intakes, viewModel, schedule).invoke(this, it)
            }
          }
          else -> taken.forEach { past ->
            item { Header(past.date) }
            // Taken rows are keyed by their record id.
            items(past.intakes.size, TakenIndexedKey({ _, it -> it.id }, past.intakes), TakenContentType(past.intakes)) {
              TakenItemContent(past.intakes, viewModel, past).invoke(this, it)
            }
          }
        }
      }
    }
  }
  // The dialog is dismissed and closed by the same toggle, so any close resets the flag.
  if (state.showDialogScheduleToTaken) AlertDialog(viewModel::showDialogScheduleToTaken, {
    TextButton(viewModel::showDialogScheduleToTaken) { Text(stringResource(R.string.button_close)) }
  }, text = { Text(stringResource(R.string.text_schedule_to_taken)) })
  // The selected record is searched for across all dates. If takenId is null or no longer matches
  // a record, for example after a delete, no dialog shows.
  taken.flatMap { it.intakes }.find { it.id == state.takenId }?.let { selected ->
    val close = { viewModel.onNewTakenEvent(NewTakenEvent.SetTaken(null)) }
    AlertDialog(close, { TextButton(close) { Text(stringResource(R.string.button_close)) } },
      dismissButton = { TextButton(DeleteTakenReference(viewModel)) { Text(stringResource(R.string.text_delete)) } },
      title = { Text(selected.title) },
      text = {
        Row {
          Text(stringResource(R.string.intake_text_taken), Modifier.weight(1f))
          // The switch sends only the new status; the record it applies to is the one already
          // selected in state.
          Switch(selected.taken, { viewModel.onNewTakenEvent(NewTakenEvent.SetStatus(it)) })
        }
      })
  }
  // Dismissing toggles the flag off. A picked date is sent as SetDate for the selected record.
  if (state.showDialogDate) DateDialog(viewModel::showDialogDate) { viewModel.onNewTakenEvent(NewTakenEvent.SetDate(it)) }
}

@Composable
private fun Header(title: String) = Text(title, Modifier.padding(16.dp, 8.dp), style = MaterialTheme.typography.titleSmall)

/**
 * The intake id is passed to the navigator as a string, which is the same form as the "0" used for
 * a new intake.
 */
@Composable
fun ItemIntake(intake: Intake, modifier: Modifier, navigateToIntake: (String) -> Unit) = ListItem(
  headlineContent = { Text(intake.title) },
  supportingContent = { Text("${intake.time.joinToString()}  ${intake.startDate.dayTitle()} - ${intake.finalDate.dayTitle()}") },
  leadingContent = { MedicineImage(intake.image, Modifier.size(48.dp)) },
  modifier = modifier.clickable { navigateToIntake(intake.intakeId.toString()) }
)

// A schedule row's checkbox asks onCheckboxToTaken; a taken row is selected by a tap, and its time
// opens the date change.
@Composable
fun ItemSchedule(
  schedule: IntakeModel,
  modifier: Modifier,
  onCheckboxToTaken: () -> Unit = {},
  showDialogChangeDate: () -> Unit = {},
  onTakenSelect: (NewTakenEvent) -> Unit = {}
) {
  val context = LocalContext.current
  // Tapping the time or the checkbox also selects the row, so that the view model knows which
  // record the following date change or status applies to. The time tap selects the row before
  // opening the dialog, and the checkbox selects it after calling onCheckboxToTaken.
  val select = { onTakenSelect(NewTakenEvent.SetTaken(schedule)) }
  ListItem(
    headlineContent = { Text(schedule.title) },
    overlineContent = { Text(schedule.time, Modifier.clickable { select(); showDialogChangeDate() }) },
    supportingContent = { Text(schedule.doseAmount.asString(context)) },
    leadingContent = { MedicineImage(schedule.image, Modifier.size(48.dp)) },
    trailingContent = { Checkbox(schedule.taken, { onCheckboxToTaken(); select() }) },
    modifier = modifier.clickable(onClick = select)
  )
}
