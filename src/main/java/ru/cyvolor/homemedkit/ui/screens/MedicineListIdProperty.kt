/*
 * Function object that maps a MedicineList to its Long id.
 */
package ru.cyvolor.homemedkit.ui.screens

import ru.cyvolor.homemedkit.data.model.MedicineList

internal object MedicineListIdProperty : (MedicineList) -> Long {
    override fun invoke(list: MedicineList): Long = list.id
}
