/*
 * Text-to-speech helpers. One speaks text and replaces anything queued. The other speaks only in
 * voice mode and waits until MainFragment is resumed.
 */
package voiceapp.liza.assistant.utils

import android.speech.tts.TextToSpeech

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenResumed

import kotlinx.coroutines.launch

import voiceapp.liza.assistant.control.fragment.MainFragment

fun TextToSpeech.speak(text: String) {
    // QUEUE_FLUSH drops pending utterances, and every request carries the same utterance id.
    this.speak(
        text,
        TextToSpeech.QUEUE_FLUSH,
        null,
        "ALINA_SPEECH"
    )
}

fun MainFragment.speak(tts: TextToSpeech, text: String) {
    if (mainFragmentViewModel.isVoiceMode.value == true) {
        // whenResumed runs the block only while the lifecycle is at least RESUMED, so speech
        // requested while paused starts on resume.
        lifecycleScope.launch { whenResumed { tts.speak(text) } }
    }
}
