/*
 * Waits for one tap, read in the Initial pass before child elements see it, then sends the event
 * that opens the package date picker.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import ru.cyvolor.homemedkit.models.events.MedicineEvent

suspend fun AwaitPointerEventScope.awaitPackageDatePickerTap(onEvent: (MedicineEvent) -> Unit) {
    awaitFirstDown(
        pass = PointerEventPass.Initial
    )
    val up = waitForUpOrCancellation(PointerEventPass.Initial)
    // A null up means the press was cancelled, so no picker opens.
    if (up != null) {
        onEvent(MedicineEvent.ShowPackageDatePicker)
    }
}
