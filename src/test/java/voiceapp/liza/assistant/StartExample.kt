/*
 * Plays a whole session the way a user would. It dismisses the subscription offer that opens by
 * itself, asks the questions one after another and waits for each reply. It then prints the chat
 * and saves a PNG of the window.
 */
package voiceapp.liza.assistant

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.navigation.findNavController
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: does the host's part and then what a user would. Run by the README's start command,
 * with the questions in -Dquestions, separated by '|'.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartExample {

    @Test
    fun run() {
        val activity = AppHost.launch().get()
        val navController = activity.findNavController(R.id.nav_host_fragment)
        val close = activity.findViewById<View>(R.id.img_close)
        // With the default store the offer opens on launch, and its close button appears only
        // later, so both conditions are awaited before clicking.
        AppHost.waitFor("the subscription offer's close button") {
            navController.currentDestination?.id == R.id.fragment_subscription && close.visibility == View.VISIBLE
        }
        close.performClick()
        AppHost.readySpeech()

        // Blank pieces are dropped, so "a||b" asks two questions and a property holding only "|"
        // asks none. Without the property, the one default question is asked.
        for (question in System.getProperty("questions", "What is 2 + 2?").split('|').filter { it.isNotBlank() }) {
            val before = AppHost.chat(activity).size
            AppHost.ask(activity, question)
            // Each turn must add exactly two bubbles, the question and its reply, and the reply
            // must have replaced the waiting text.
            AppHost.waitFor("the reply to \"$question\"") {
                AppHost.chat(activity).let { it.size == before + 2 && it.last() != activity.getString(R.string.waiting) }
            }
        }
        AppHost.chat(activity).forEach { println(it) }

        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // The path is relative to the working directory, and outputStream throws if the target
        // directory does not exist.
        val png = File("target/screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved to ${png.absolutePath}")
    }
}
