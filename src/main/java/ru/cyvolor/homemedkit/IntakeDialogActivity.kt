/*
 * Asks whether a scheduled intake was taken, using the id, takenId and amount extras. Both answers
 * mark the taken record as notified, cancel the notification with id takenId.toInt() and close the
 * task. Only the confirm button also stores the taken time and passes the amount to
 * intakeMedicine.
 */
package ru.cyvolor.homemedkit

import android.os.Bundle
import android.view.WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.core.app.NotificationManagerCompat
import ru.cyvolor.homemedkit.data.MedicineDatabase
import ru.cyvolor.homemedkit.ui.theme.AppTheme
import ru.cyvolor.homemedkit.utils.decimalFormat

/**
 * Shows a dialog to mark an intake as taken or not taken
 */

class IntakeDialogActivity : ComponentActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Keeps the screen on while the dialog is visible and still allows the device to lock.
    window.addFlags(FLAG_ALLOW_LOCK_WHILE_SCREEN_ON or FLAG_KEEP_SCREEN_ON)
    val db = MedicineDatabase.getInstance(this)
    val taken = db.takenDAO()
    // Missing extras fall back to 0, or 0.0 for the amount.
    val medId = intent.getLongExtra("id", 0)
    val takenId = intent.getLongExtra("takenId", 0)
    val intakeAmount = intent.getDoubleExtra("amount", .0)
    // If no medicine matches medId, onCreate returns before setContent, so no dialog is shown.
    val medicine = db.medicineDAO().getById(medId) ?: return

    setContent {
      AppTheme {
        // Keyed on these values, the lambda is rebuilt only when one of them changes.
        val dismiss = remember(taken, takenId, this@IntakeDialogActivity) { {
          taken.setNotified(takenId)
          NotificationManagerCompat.from(this@IntakeDialogActivity).cancel(takenId.toInt())
          finishAndRemoveTask()
        } }
        val onIntake = remember(taken, takenId, db, medId, intakeAmount, this@IntakeDialogActivity) { {
          taken.setNotified(takenId)
          // Stores the taken flag with the current time, then updates the medicine stock.
          taken.setTaken(takenId, true, System.currentTimeMillis())
          db.medicineDAO().intakeMedicine(medId, intakeAmount)
          NotificationManagerCompat.from(this@IntakeDialogActivity).cancel(takenId.toInt())
          finishAndRemoveTask()
        } }

        // Tapping outside the dialog or pressing back runs dismiss, the same as "not taken". The
        // text shows the alias, or the product name if the alias is empty, followed by the amount,
        // the dose unit and the remaining stock. For example, a stock of 10 and an intake of 2
        // show a remaining stock of 8.
        AlertDialog(onDismissRequest = dismiss, confirmButton = {
          Button(onClick = onIntake) { Text(stringResource(R.string.intake_text_taken)) }
        }, dismissButton = {
          Button(onClick = dismiss) { Text(stringResource(R.string.intake_text_not_taken)) }
        }, title = { Text(stringResource(R.string.text_do_intake)) }, text = { Text(stringResource(
          R.string.text_intake_time,
          medicine.nameAlias.ifEmpty { medicine.productName },
          intakeAmount.decimalFormat(),
          stringResource(medicine.doseType.title),
          (medicine.prodAmount - intakeAmount).decimalFormat()
        ), style = MaterialTheme.typography.bodyLarge) })
      }
    }
  }
}
