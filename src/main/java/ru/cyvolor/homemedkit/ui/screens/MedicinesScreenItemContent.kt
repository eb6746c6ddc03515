/*
 * Renders items[i] as a MedicineItem, with animateItem from the lazy item scope and the navigation
 * callback.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.cyvolor.homemedkit.data.model.MedicineList

internal class MedicinesScreenItemContent(
    private val items: List<MedicineList>,
    private val navigateToMedicine: (MedicineList) -> Unit,
    private val medicines: List<MedicineList>
) {
    @Composable
    fun invoke(scope: LazyItemScope, i: Int) {
        val medicine = items[i]
        MedicineItem(
            medicine,
            with(scope) { Modifier.animateItem() },
            navigateToMedicine
        )
        // Draws a divider under each row except one equal to the last entry of medicines. For an
        // empty medicines list, lastOrNull gives null, so every row gets a divider.
        if (medicine != medicines.lastOrNull()) HorizontalDivider()
    }
}
