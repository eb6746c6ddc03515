/*
 * Appends compressed image names to the medicine state's images and opens the picture grid dialog.
 */
package ru.cyvolor.homemedkit.models.viewModels

import kotlinx.coroutines.flow.update

internal fun MedicineViewModel.appendCompressedImages(compressedResult: List<String>) {
    _state.update { state ->
        state.copy(
            images = state.images
                .apply {
                    compressedResult
                        .forEach {
                            add(it)
                        }
                },
            showDialogPictureGrid = true
        )
    }
}
