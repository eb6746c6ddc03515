/*
 * Immutable record of one scheduled intake that fills IntakeModel, with its dose given as a string
 * resource.
 */
package ru.cyvolor.homemedkit.data.model

import ru.cyvolor.homemedkit.utils.ResourceText

data class ScheduleModel(
    override val id: Long,
    override val alarmId: Long,
    override val title: String,
    override val doseAmount: ResourceText.StringResource,
    override val image: String,
    override val time: String,
    override val taken: Boolean = true,
) : IntakeModel
