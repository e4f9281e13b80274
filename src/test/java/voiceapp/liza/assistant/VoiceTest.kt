/*
 * Tests voice input through Robolectric's shadow speech recognizer and text-to-speech. A test
 * grants the microphone permission, taps the voice button, then fires recognizer callbacks by hand
 * and reads the chat and the spoken texts. A partial result shows as a live bubble that the final
 * result replaces, while stopping or a no-match error removes it.
 */
package voiceapp.liza.assistant

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowTextToSpeech
import voiceapp.liza.assistant.control.activity.MainActivity

@RunWith(RobolectricTestRunner::class)
class VoiceTest {
    private val server = AppHost.startServer()

    @After
    fun stopServer() = server.stop(0)

    private fun launchWithMicrophone(): MainActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        return AppHost.launch(store = null).get()
    }

    /**
     * Wraps the most recently created recognizer, so it must be called after the app has made one.
     */
    private fun recognizer() = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())

    /**
     * Builds a results bundle with a single hypothesis, the shape that partial and final results
     * share here.
     */
    private fun heard(text: String) = Bundle().apply {
        putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(text))
    }

    private fun spoken() = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).spokenTextList

    @Test
    fun spokenQuestionGetsASpokenReply() {
        val activity = launchWithMicrophone()
        activity.findViewById<View>(R.id.img_voice).performClick()
        // No locale qualifier is set on this class, and the recognizer is expected to be asked for
        // English.
        assertEquals("en", recognizer().lastRecognizerIntent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))
        recognizer().triggerOnReadyForSpeech(Bundle())
        recognizer().triggerOnPartialResults(heard("what is"))
        assertEquals("what is", AppHost.chat(activity).last())
        recognizer().triggerOnResults(heard("what is 2 + 3"))
        AppHost.waitFor("the reply") { AppHost.chat(activity).last() == "The answer is 5" }
        // With the greetings dropped, only the final text and the reply remain, so the partial
        // bubble was replaced rather than added. The reply is spoken exactly once.
        assertEquals(listOf("what is 2 + 3", "The answer is 5"), AppHost.chat(activity).drop(2))
        assertEquals(listOf("The answer is 5"), spoken())
    }

    @Test
    fun deniedPermissionShowsTheDialog() {
        val activity = AppHost.launch(store = null).get()
        activity.findViewById<View>(R.id.img_voice).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        // Answers the app's own request with its request code and permissions, as the system
        // would, but denied.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        AppHost.idle()
        assertEquals(activity.getString(R.string.alert_no_permissions), AppHost.dialogMessage())
    }

    @Test
    fun stopWhileSpeakingDropsTheLiveBubble() {
        val activity = launchWithMicrophone()
        val voice = activity.findViewById<View>(R.id.img_voice)
        val status = activity.findViewById<View>(R.id.img_status)
        voice.performClick()
        // Held so that the stop is checked on the recognizer that was listening, even if the app
        // creates another.
        val listening = recognizer()
        listening.triggerOnReadyForSpeech(Bundle())
        listening.triggerOnPartialResults(heard("what"))
        AppHost.idle()
        // The status icon stays disabled while speech is live and must be enabled again once the
        // turn ends.
        assertFalse(status.isEnabled)
        voice.performClick()
        AppHost.idle()
        assertTrue(listening.isDestroyed)
        assertEquals(2, AppHost.chat(activity).size)
        assertTrue(status.isEnabled)
    }

    @Test
    fun recognizerErrorsEndTheTurnAndAudioAndPermissionErrorsShowTheDialog() {
        val activity = launchWithMicrophone()
        // Runs right after launch with the permission and before any tap, so a recognizer must
        // already exist. Each dialog is dismissed before the next error fires.
        for (error in listOf(SpeechRecognizer.ERROR_AUDIO, SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS)) {
            recognizer().triggerOnError(error)
            assertEquals(activity.getString(R.string.alert_micro_error), AppHost.dialogMessage())
            ShadowDialog.getLatestDialog().dismiss()
        }
        activity.findViewById<View>(R.id.img_voice).performClick()
        recognizer().triggerOnReadyForSpeech(Bundle())
        recognizer().triggerOnPartialResults(heard("what"))
        // A no-match error ends the turn quietly: no dialog appears, the live bubble is gone and
        // the status icon is enabled again.
        recognizer().triggerOnError(SpeechRecognizer.ERROR_NO_MATCH)
        AppHost.idle()
        assertNull(AppHost.dialogMessage())
        assertEquals(2, AppHost.chat(activity).size)
        assertTrue(activity.findViewById<View>(R.id.img_status).isEnabled)
    }

    @Test
    fun nothingIsSpokenOutsideVoiceMode() {
        val activity = AppHost.launch(store = null).get()
        AppHost.ask(activity, "What is 1 + 1?")
        AppHost.waitFor("the reply") { AppHost.chat(activity).last() == "The answer is 2" }
        // The typed reply arrives, but nothing is spoken because the question did not come by
        // voice.
        assertEquals(emptyList<String>(), spoken())
    }
}
