/*
 * Immutable intake record filling IntakeModel. Unlike ScheduleModel, it has no default for taken,
 * so every caller must state it.
 */
package ru.cyvolor.homemedkit.data.model

import ru.cyvolor.homemedkit.utils.ResourceText

data class TakenModel(
    override val id: Long,
    override val alarmId: Long,
    override val title: String,
    override val doseAmount: ResourceText.StringResource,
    override val image: String,
    override val time: String,
    override val taken: Boolean,
) : IntakeModel
