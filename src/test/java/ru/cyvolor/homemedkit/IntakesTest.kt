/*
 * Tests intakes end to end: creating one on screen, scheduling its alarms with AlarmManager, and
 * answering the reminder. Each test starts with one medicine with a stock of 10, so a dose of 2.5
 * leaves 7.5.
 */
package ru.cyvolor.homemedkit

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.cyvolor.homemedkit.data.dto.Alarm
import ru.cyvolor.homemedkit.data.dto.IntakeDTO
import ru.cyvolor.homemedkit.data.dto.Medicine

class IntakesTest : AppTest() {
  @Before
  fun medicine() {
    db.medicineDAO().upsert(Medicine(productName = "Aspirin", prodAmount = 10.0))
  }

  /**
   * The earliest alarm the shadow AlarmManager holds; the !! fails the test if none is set.
   */
  private fun nextAlarm() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm!!

  @Test
  fun savedIntakeShowsWithItsAlarms() {
    click("Intakes")
    tap("Add")
    click("Medicine")
    click("Aspirin")
    type("2.5")
    click("Time")
    click("Save")
    waitFor("08:00")
    tap("Save")
    waitFor("Aspirin")
    rule.onNodeWithText("A").assertExists()
    val alarms = runBlocking { db.alarmDAO().getFlow("").first() }
    // Either 6 or 7 alarms are accepted, and every one carries the typed 2.5.
    assertTrue(alarms.size in 6..7 && alarms.all { it.amount == 2.5 })
    // The first alarm the DAO returns is the one handed to AlarmManager.
    assertEquals(alarms.first().trigger, nextAlarm().triggerAtTime)
  }

  // Fires the reminder of an intake of 2.5 and opens the dialog its notification opens.
  private fun remind(): Long {
    // Intake 1 for medicine 1, with one alarm at 1000 ms, which setNext then schedules.
    db.intakeDAO().upsert(IntakeDTO(1, 1, 2.5, listOf("08:00")))
    db.alarmDAO().insert(listOf(Alarm(1, 1, 1000)))
    AlarmReceiver.setNext(app)
    // Fires the alarm as the system would, then runs the main looper so the work it posts finishes
    // and the notification exists.
    nextAlarm().operation!!.send()
    shadowOf(app.mainLooper).idle()
    val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(1)
    val intent: Intent = shadowOf(notification.contentIntent).savedIntent
    // The notification's intent must carry alarm id 1, taken id 1 and amount 2.5.
    assertEquals(listOf(1L, 1L, 2.5), listOf(intent.getLongExtra("id", 0), intent.getLongExtra("takenId", 0), intent.getDoubleExtra("amount", .0)))
    ActivityScenario.launch<IntakeDialogActivity>(intent)
    waitFor("7.5 will be left")
    // takenLowersStock expects this trigger to equal the alarm's 1000.
    return db.takenDAO().getById(1)!!.trigger
  }

  @Test
  fun takenLowersStock() {
    assertEquals(1000L, remind())
    click("Taken")
    // Stock drops by the dose: 10 - 2.5 = 7.5.
    assertEquals(7.5, db.medicineDAO().getById(1)!!.prodAmount, .0)
    assertTrue(db.takenDAO().getById(1)!!.taken)
  }

  @Test
  fun notTakenLeavesStock() {
    remind()
    click("Not taken")
    assertEquals(10.0, db.medicineDAO().getById(1)!!.prodAmount, .0)
    // The row stays not taken but is marked as notified.
    assertEquals(listOf(false, true), db.takenDAO().getById(1)!!.let { listOf(it.taken, it.notified) })
  }
}
