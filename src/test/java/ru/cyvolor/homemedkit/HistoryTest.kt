/*
 * Tests intake history: the schedule of coming alarms grouped by day, and taken rows that can be
 * moved to another date, marked taken and deleted. Setup saves a medicine and an intake of 2 at
 * 08:00, then opens Intakes; each test builds its alarms or taken rows with times in the device's
 * zone.
 */
package ru.cyvolor.homemedkit

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import ru.cyvolor.homemedkit.data.dto.Alarm
import ru.cyvolor.homemedkit.data.dto.IntakeDTO
import ru.cyvolor.homemedkit.data.dto.IntakeTaken
import ru.cyvolor.homemedkit.data.dto.Medicine
import ru.cyvolor.homemedkit.utils.dayTitle
import ru.cyvolor.homemedkit.utils.getDateTime

class HistoryTest : AppTest() {
  private val today = LocalDate.now()

  /**
   * A local day and time as epoch milliseconds, the unit of the triggers.
   */
  private fun at(day: LocalDate, time: String) = day.atTime(LocalTime.parse(time)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

  /**
   * Uses the app's own day format, so headings match what the screen shows.
   */
  private fun title(day: LocalDate) = day.toEpochDay().dayTitle()

  @Before
  fun intake() {
    db.medicineDAO().upsert(Medicine(productName = "Aspirin"))
    db.intakeDAO().upsert(IntakeDTO(1, 1, 2.0, listOf("08:00")))
    click("Intakes")
  }

  @Test
  fun scheduleGroupsComingAlarmsByDay() {
    // Inserted out of time order: 20:00 and 09:00 tomorrow, then 08:00 the day after.
    db.alarmDAO().insert(listOf("20:00" to 1L, "09:00" to 1L, "08:00" to 2L).map { (time, days) -> Alarm(0, 1, at(today.plusDays(days), time)) })
    click("Schedule")
    waitFor("20:00")
    val tops = listOf(title(today.plusDays(1)), "09:00", "20:00", title(today.plusDays(2))).map(::top)
    // The two headings and two times must run top to bottom as tomorrow, 09:00, 20:00, the next
    // day, which checks both the order of days and the order within a day.
    assertEquals(tops.sorted(), tops)
    // Each of the three alarms shows the intake's amount of 2.
    waitFor("2 pcs", 3)
    rule.onAllNodes(isToggleable())[0].performClick()
    waitFor("still to come")
  }

  @Test
  fun takenRowsChangeDateStatusAndDelete() {
    listOf(today.minusDays(1) to "10:00", today to "07:00").forEach { (day, time) ->
      db.takenDAO().insert(IntakeTaken(productName = "Aspirin", amount = 2.0, trigger = at(day, time)))
    }
    click("Taken")
    waitFor("10:00")
    // Newer days come first, so today's heading is above yesterday's.
    assertTrue(top(title(today)) < top(title(today.minusDays(1))))
    click("10:00")
    // Picks the first of this month in the date picker, whose day labels use "MMMM d, yyyy".
    node(today.withDayOfMonth(1).format(java.time.format.DateTimeFormatter.ofPattern("MMMM d, yyyy"))).performClick()
    click("Save")
    rule.onNode(isToggleable() and hasAnyAncestor(isDialog())).performClick()
    // Waits on the database rather than the screen for the toggle to be saved.
    rule.waitUntil { db.takenDAO().getById(1)!!.taken }
    // Only the day changed, and the time stays 10:00.
    assertEquals(at(today.withDayOfMonth(1), "10:00"), db.takenDAO().getById(1)!!.trigger)
    click("Delete")
    rule.waitUntil { db.takenDAO().getById(1) == null }
    waitFor("Aspirin")
  }
}
