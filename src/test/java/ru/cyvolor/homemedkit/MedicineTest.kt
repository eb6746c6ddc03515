/*
 * Tests the editor of a single medicine: creating one with a kit, an icon and two photos,
 * reordering photos by dragging, and deleting it along with its files. Photos are copies of
 * stubs/pack.png, picked through an answered ACTION_GET_CONTENT request, and Coil decodes a saved
 * file to show it is a real image.
 */
package ru.cyvolor.homemedkit

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.performTouchInput
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import ru.cyvolor.homemedkit.data.dto.Kit
import ru.cyvolor.homemedkit.data.dto.Medicine
import ru.cyvolor.homemedkit.utils.enums.DoseType

// Native graphics, so that Coil decodes the photos for real.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MedicineTest : AppTest() {
  /**
   * Copies the stub into filesDir under each name, saves a medicine listing them, opens it, and
   * waits for a second Aspirin node before returning the row with id 1.
   */
  private fun open(vararg images: String): Medicine {
    images.forEach { File("stubs/pack.png").copyTo(File(app.filesDir, it)) }
    db.medicineDAO().upsert(Medicine(productName = "Aspirin", image = images.toList()))
    waitFor("Aspirin")
    click("Aspirin")
    waitFor("Aspirin", 2)
    return db.medicineDAO().getById(1)!!
  }

  @Test
  fun createsWithPhotosAndKit() {
    runBlocking { db.kitDAO().upsert(listOf(Kit(1, "Travel"))) }
    tap("Add")
    click("Manual entry")
    type("Aspirin")
    // The third editable field takes 20, shown as "20 ml" after saving.
    type("20", 2)
    click("ml")
    click("Expiry date")
    // The saved expiry year is expected below to be 2027.
    tap("+2026")
    click("Save")
    click("Kits")
    click("Travel")
    click("Save")
    tap("drops")
    click("Add photo")
    val shadow = shadowOf(rule.activity)
    val (a, b) = listOf("a", "b").map { Uri.fromFile(File("stubs/pack.png").copyTo(File(app.cacheDir, "$it.png"))) }
    // Both picked files arrive as items of one ClipData.
    val result = Intent().apply { clipData = ClipData.newRawUri("", a).apply { addItem(ClipData.Item(b)) } }
    // Finds the GET_CONTENT request among started activities and answers it with both files.
    shadow.receiveResult(generateSequence { shadow.nextStartedActivityForResult }.first { it.intent.action == Intent.ACTION_GET_CONTENT }.intent, Activity.RESULT_OK, result)
    // Waits until a handle labelled "drag 1" exists, meaning the second photo is in the list.
    rule.waitUntil(5000) { runCatching { desc("drag 1").assertExists() }.isSuccess }
    click("Close")
    tap("Save")
    waitFor("20 ml")
    val medicine = db.medicineDAO().getById(1)!!
    assertEquals(listOf("Aspirin", DoseType.ML, 2027, listOf(1L), "drops"),
      listOf(medicine.productName, medicine.doseType, java.time.LocalDate.ofEpochDay(medicine.expDate).year, medicine.kits, medicine.icon))
    assertEquals(2, medicine.image.size)
    // Loads the first stored file through Coil; a SuccessResult means a decodable image was copied
    // into filesDir.
    val image = runBlocking { SingletonImageLoader.get(app).execute(ImageRequest.Builder(app).data(File(app.filesDir, medicine.image[0])).build()) }
    assertTrue(image is SuccessResult)
  }

  @Test
  fun editsAndReordersPhotos() {
    open("a.jpg", "b.jpg")
    type("Aspirin C")
    click("Photos")
    // Drags the first photo's handle 200 px down in ten steps.
    desc("drag 0").performTouchInput {
      down(center)
      repeat(10) { moveBy(Offset(0f, 20f)) }
      up()
    }
    rule.waitForIdle()
    click("Close")
    tap("Save")
    waitFor("Aspirin C")
    // The drag swapped the two photos.
    assertEquals(listOf("b.jpg", "a.jpg"), db.medicineDAO().getById(1)!!.image)
  }

  @Test
  fun deleteRemovesItsFiles() {
    open("a.jpg")
    tap("Delete")
    waitFor("Aspirin", 0)
    assertEquals(null, db.medicineDAO().getById(1))
    // Deleting the medicine also removes its photo from filesDir.
    assertFalse(File(app.filesDir, "a.jpg").exists())
  }
}
