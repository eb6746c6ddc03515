/*
 * Turns due alarm rows into taken rows and notifications, and keeps exactly one system alarm armed
 * for the earliest remaining alarm row. The system alarm carries that row's id as an extra. When
 * it fires, onReceive copies the row into intakes_taken, deletes it from alarms, posts a
 * notification whose tap opens the intake dialog for the new taken row, and then calls setNext so
 * the following row gets armed. Any code that adds or removes alarm rows must call setNext
 * afterwards as well.
 */
package ru.cyvolor.homemedkit

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import ru.cyvolor.homemedkit.data.MedicineDatabase

// Fires for the next alarm: keeps it as a taken row, reminds of it on channel_intakes and sets the
// alarm after it.
class AlarmReceiver : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {
    val db = MedicineDatabase.getInstance(context)
    db.alarmDAO().getTaken(intent.getLongExtra(ALARM_ID, 0))?.let { alarm ->
      val takenId = db.takenDAO().insert(alarm)
      // The row must be gone before setNext runs, or getNext would return the same row and arm it
      // again.
      db.alarmDAO().delete(alarm.alarmId)
      val open = Intent(context, IntakeDialogActivity::class.java).putExtra("id", alarm.medicineId)
        .putExtra("takenId", takenId).putExtra("amount", alarm.amount).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      val notification = NotificationCompat.Builder(context, "channel_intakes")
        .setSmallIcon(android.R.drawable.ic_popup_reminder)
        .setContentTitle(context.getString(R.string.text_do_intake))
        .setContentText(alarm.productName)
        .setContentIntent(PendingIntent.getActivity(context, takenId.toInt(), open, FLAGS))
        .setAutoCancel(true)
        .build()
      NotificationManagerCompat.from(context).notify(takenId.toInt(), notification)
    }
    setNext(context)
  }

  companion object {
    private const val ALARM_ID = "alarmId"
    private const val FLAGS = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT

    // One system alarm at a time: the earliest alarm row, none when there is none.
    fun setNext(context: Context) {
      val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
      val next = MedicineDatabase.getInstance(context).alarmDAO().getNext()
      val intent = Intent(context, AlarmReceiver::class.java).putExtra(ALARM_ID, next?.alarmId ?: 0)
      // Request code 0 and the same target make every call's PendingIntent equal, since extras are
      // not compared. FLAG_UPDATE_CURRENT therefore swaps in the new id, the system alarm is
      // replaced rather than added, and cancel finds it the same way.
      val pending = PendingIntent.getBroadcast(context, 0, intent, FLAGS)
      if (next == null) manager.cancel(pending) else manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next.trigger, pending)
    }
  }
}
