/*
 * Waits for one tap, read in the Initial pass before child elements see it, then sends the event
 * that shows the kit dialog.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import ru.cyvolor.homemedkit.models.events.MedicineEvent

suspend fun AwaitPointerEventScope.awaitKitDialogTap(onEvent: (MedicineEvent) -> Unit) {
    awaitFirstDown(
        pass = PointerEventPass.Initial
    )

    val up = waitForUpOrCancellation(PointerEventPass.Initial)
    // A null up means the gesture was cancelled, so nothing is sent.
    if (up != null) {
        onEvent(MedicineEvent.ShowKitDialog)
    }
}
