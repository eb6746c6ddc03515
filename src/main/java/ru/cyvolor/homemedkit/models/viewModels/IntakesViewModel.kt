/*
 * Backs the intakes tab. Intake plans, the upcoming schedule and the taken history are all derived
 * from one IntakesState flow, and the class also applies edits to plans and history rows. Saving
 * or deleting a plan rewrites its alarm rows and then rearms the single system alarm through
 * AlarmReceiver.setNext, so the order is upsert, delete alarms, insert alarms, setNext. Dialog
 * flags toggle, and takenId marks the history row that row events act on. DAO calls run on the
 * calling thread, which the database allows.
 */
package ru.cyvolor.homemedkit.models.viewModels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import ru.cyvolor.homemedkit.AlarmReceiver
import ru.cyvolor.homemedkit.HomeMeds
import ru.cyvolor.homemedkit.data.dto.Alarm
import ru.cyvolor.homemedkit.data.dto.IntakeDTO
import ru.cyvolor.homemedkit.data.dto.IntakeTaken
import ru.cyvolor.homemedkit.data.model.Intake
import ru.cyvolor.homemedkit.data.model.IntakeList
import ru.cyvolor.homemedkit.data.model.IntakeSchedule
import ru.cyvolor.homemedkit.data.model.ScheduleModel
import ru.cyvolor.homemedkit.models.events.NewTakenEvent
import ru.cyvolor.homemedkit.models.states.IntakesState
import ru.cyvolor.homemedkit.utils.dayTitle
import ru.cyvolor.homemedkit.utils.extensions.doseAmount
import ru.cyvolor.homemedkit.utils.extensions.time
import ru.cyvolor.homemedkit.utils.getDateTime

@OptIn(ExperimentalCoroutinesApi::class)
class IntakesViewModel : ViewModel() {
  val intakeDAO = HomeMeds.database.intakeDAO()
  val alarmDAO = HomeMeds.database.alarmDAO()
  val takenDAO = HomeMeds.database.takenDAO()
  private val _state = MutableStateFlow(IntakesState())
  val state = _state.asStateFlow()
  /**
   * transformLatest cancels the previous emission whenever the state changes, so a new search
   * replaces the old query. Eagerly starts collecting at creation, and the empty list stands until
   * the first emission.
   */
  val intakes = _state.transformLatest { emitIntakes(this@IntakesViewModel, it) }
    .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
  val schedules = _state.transformLatest { emitSchedules(this@IntakesViewModel, it) }
    .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
  val taken = _state.transformLatest { emitTaken(this@IntakesViewModel, it) }
    .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

  fun setSearch(search: String) = _state.update { it.copy(search = search) }

  fun showDialogDate() = _state.update { it.copy(showDialogDate = !it.showDialogDate) }

  fun showDialogScheduleToTaken() = _state.update { it.copy(showDialogScheduleToTaken = !it.showDialogScheduleToTaken) }

  fun onNewTakenEvent(event: NewTakenEvent) {
    // Read once before the when; SetTaken overwrites it instead of using it.
    val id = _state.value.takenId
    when (event) {
      is NewTakenEvent.SetTaken -> _state.update { it.copy(takenId = event.intake?.id ?: 0) }
      is NewTakenEvent.SetStatus -> takenDAO.setTaken(id, event.taken, if (event.taken) System.currentTimeMillis() else 0)
      // Moves the row to the picked day at its own time of day.
      is NewTakenEvent.SetDate -> takenDAO.getById(id)?.let {
        // millis / DAY turns the picker's UTC midnight into an epoch day, and the row keeps its
        // local time of day: a row at 09:30 moved to day 19800 triggers at 09:30 local time on
        // that day.
        val day = LocalDate.ofEpochDay(event.millis / DAY).atTime(it.trigger.getDateTime().toLocalTime())
        takenDAO.update(it.copy(trigger = day.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()))
      }
    }
  }

  /**
   * Removes the selected history row and clears the selection. The plan and its alarms stay.
   */
  fun deleteTaken() {
    takenDAO.delete(_state.value.takenId)
    _state.update { it.copy(takenId = 0) }
  }

  // Keeps the intake with one alarm for each of its times on each day of its period still to come.
  fun saveIntake(context: Context, intake: IntakeDTO) {
    // upsert returns the row id, which for a new plan with id 0 is the id just assigned. The
    // alarms need that id.
    val id = intakeDAO.upsert(intake)
    val now = System.currentTimeMillis()
    // Old alarms go first, so an edited plan leaves no alarms for times or days it no longer has.
    alarmDAO.deleteByIntake(id)
    // The range includes both ends. Days 19800 to 19801 with times 08:00 and 20:00 give four
    // triggers. If now is 12:00 on day 19800, only that day's 20:00 and both of the next day's
    // remain.
    alarmDAO.insert((intake.startDate..intake.finalDate).flatMap { day ->
      intake.time.map {
        // Times must be "HH:mm" strings, as TimeDialog produces; LocalTime.parse throws on
        // anything else.
        LocalDate.ofEpochDay(day).atTime(LocalTime.parse(it)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
      }
    }.filter { it > now }.map { Alarm(intakeId = id, trigger = it) })
    // Needed after any change to alarm rows, since only the earliest row holds a system alarm.
    AlarmReceiver.setNext(context)
  }

  fun deleteIntake(context: Context, id: Long) {
    // The plan's taken history is kept; only the plan and its coming alarms are removed.
    intakeDAO.delete(id)
    alarmDAO.deleteByIntake(id)
    AlarmReceiver.setNext(context)
  }

  companion object {
    /**
     * Milliseconds in one day, used to turn date-picker millis into epoch days.
     */
    const val DAY = 86_400_000L
  }
}

// Sections of the intakes list by the medicine name's first letter.
fun Flow<List<Intake>>.mapIntakes() = map { list ->
  list.groupBy { it.title.take(1).uppercase() }.map { (letter, intakes) -> IntakeList(letter, intakes) }
}

// Coming alarms by day, in time order.
fun Flow<List<IntakeTaken>>.mapSchedules() = map { list ->
  list.groupBy { it.trigger.getDateTime().toLocalDate().toEpochDay() }.map { (day, alarms) ->
    IntakeSchedule(day.dayTitle(), alarms.map {
      // taken is false because a coming alarm has not been taken yet. The row's id is the
      // intakeId, so a schedule row points at its plan.
      ScheduleModel(it.intakeId, it.alarmId, it.productName, it.doseAmount(), it.image, it.time(), false)
    })
  }
}
