/*
 * Click callback for one icon choice that sends a SetIcon event carrying its drug type's value.
 */
package ru.cyvolor.homemedkit.ui.screens

import ru.cyvolor.homemedkit.models.events.MedicineEvent
import ru.cyvolor.homemedkit.utils.enums.DrugType

internal class IconPickerItemClick(
    private val event: (MedicineEvent) -> Unit,
    private val type: DrugType
) : () -> Unit {
    override fun invoke() = event(MedicineEvent.SetIcon(type.value))
}
