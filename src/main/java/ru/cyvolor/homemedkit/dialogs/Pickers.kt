/*
 * Provides the app's small pickers as dialogs: a single day, a day range, a time of day, and an
 * expiry month with year. Each dialog keeps its own picker state and passes a result to its
 * callback only on confirm; dismissing passes nothing. The range dialog converts between epoch
 * days and the pickers' UTC millis through DAY, and the month dialog steps its values with a
 * private Stepper row.
 */
package ru.cyvolor.homemedkit.dialogs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Remove
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DateRangePicker
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimeInput
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberDateRangePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import java.time.LocalDate

/**
 * Milliseconds in one day. Day n times DAY is that day's UTC midnight, the unit the Material date
 * pickers use.
 */
private const val DAY = 86_400_000L

// Picks a day; onConfirm gets its UTC millis.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DateDialog(onDismiss: () -> Unit, onConfirm: (Long) -> Unit) {
  val state = rememberDatePickerState()
  // Confirming with no day selected only closes the dialog. onDismiss runs after onConfirm either
  // way.
  DatePickerDialog(
    onDismissRequest = onDismiss,
    confirmButton = {
      TextButton({ state.selectedDateMillis?.let(onConfirm); onDismiss() }, content = ComposableSingletonsDatePickerKt.saveText)
    },
    dismissButton = { TextButton(onDismiss, content = ComposableSingletonsDatePickerKt.cancelText) }
  ) { DatePicker(state) }
}

// Picks a period of epoch days.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DateRangeDialog(start: Long, end: Long, onDismiss: () -> Unit, onConfirm: (Long, Long) -> Unit) {
  // Epoch days become picker millis: start day 19800 becomes 19800 × 86,400,000 =
  // 1,710,720,000,000.
  val state = rememberDateRangePickerState(start * DAY, end * DAY)
  DatePickerDialog(
    onDismissRequest = onDismiss,
    confirmButton = {
      TextButton({
        // Integer division turns millis back into epoch days. A range with only a start day
        // confirms as one day, start to start, and with no start nothing is confirmed.
        state.selectedStartDateMillis?.let { onConfirm(it / DAY, (state.selectedEndDateMillis ?: it) / DAY) }
        onDismiss()
      }, content = ComposableSingletonsDateRangePickerKt.saveText)
    },
    dismissButton = { TextButton(onDismiss, content = ComposableSingletonsDateRangePickerKt.cancelText) }
  ) { DateRangePicker(state) }
}

// Picks a time of day; onConfirm gets it as "HH:mm".
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TimeDialog(onDismiss: () -> Unit, onConfirm: (String) -> Unit) {
  // Opens at 08:00 in 24-hour mode.
  val state = rememberTimePickerState(8, 0, true)
  // The result is zero-padded, so 8:05 becomes "08:05", the form that LocalTime.parse in
  // IntakesViewModel.saveIntake reads.
  AlertDialog(
    onDismissRequest = onDismiss,
    confirmButton = {
      TextButton({ onConfirm("%02d:%02d".format(state.hour, state.minute)); onDismiss() }, content = ComposableSingletonsTimePickerDialogKt.saveText)
    },
    dismissButton = { TextButton(onDismiss, content = ComposableSingletonsTimePickerDialogKt.cancelText) },
    text = { TimeInput(state) }
  )
}

// Picks the month and year of an expiry date.
@Composable
fun MonthYearPickerDialog(date: LocalDate, onDismiss: () -> Unit, onSave: (month: Int, year: Int) -> Unit) {
  // remember reads date only on first composition, so a different date passed in later does not
  // reset the fields while the dialog stays shown.
  var month by remember { mutableIntStateOf(date.monthValue) }
  var year by remember { mutableIntStateOf(date.year) }
  // Saving does not close this dialog; the caller does, as MedicineViewModel does on SetExpDate.
  AlertDialog(
    onDismissRequest = onDismiss,
    confirmButton = { TextButton({ onSave(month, year) }, content = ComposableSingletonsMonthYearPickerDialogKt.saveText) },
    dismissButton = { TextButton(onDismiss, content = ComposableSingletonsMonthYearPickerDialogKt.cancelText) },
    text = {
      Column {
        // Wraps within 1..12. From 12, +1 gives (12 + 1 + 11) % 12 + 1 = 1; from 1, -1 gives (1 -
        // 1 + 11) % 12 + 1 = 12. The year does not change on a wrap.
        Stepper("%02d".format(month)) { month = (month + it + 11) % 12 + 1 }
        // The year has no bounds.
        Stepper("$year") { year += it }
      }
    }
  )
}

@Composable
private fun Stepper(value: String, change: (Int) -> Unit) = Row(verticalAlignment = Alignment.CenterVertically) {
  // The content descriptions put the step's sign before the current value.
  IconButton({ change(-1) }) { Icon(Icons.Outlined.Remove, "-$value") }
  Text(value)
  IconButton({ change(1) }) { Icon(Icons.Outlined.Add, "+$value") }
}
