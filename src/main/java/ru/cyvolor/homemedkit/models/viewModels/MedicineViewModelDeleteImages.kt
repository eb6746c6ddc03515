/*
 * Deletes the file in dir for each image name in the current state and ignores whether each delete
 * succeeds.
 */
package ru.cyvolor.homemedkit.models.viewModels

import java.io.File

internal fun MedicineViewModel.deleteImageFiles(dir: File) {
    _state.value.images.forEach { name ->
        File(
            dir,
            name
        ).delete()
    }
}
