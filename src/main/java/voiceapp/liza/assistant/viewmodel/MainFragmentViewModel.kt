/*
 * Holds the chat screen's state: a message list seeded with two bot greetings, UI flags, and three
 * one-shot events. Each event has a setter and a matching Complete method that resets it to false
 * or null, so an observer that handles it does not see it again. These use value assignment, so
 * they must be called on the main thread.
 */
package voiceapp.liza.assistant.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import voiceapp.liza.assistant.R
import voiceapp.liza.assistant.model.Message

class MainFragmentViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * This is a plain list, not LiveData, so adding messages notifies no observer.
     */
    val messages: ArrayList<Message> = arrayListOf(
        Message(app.getString(R.string.start_message1), Message.Type.BOT),
        Message(app.getString(R.string.start_message2), Message.Type.BOT)
    )
    val isVoiceMode = MutableLiveData(true)
    val isMessageTyping = MutableLiveData(false)
    val isUserSpeaking = MutableLiveData(false)
    val shouldVoiceTextBeShown = MutableLiveData(true)
    val shouldLockUi = MutableLiveData(false)

    private val _eventShowStartSubs = MutableLiveData(false)
    val eventShowStartSubs: LiveData<Boolean>
        get() = _eventShowStartSubs

    private val _eventTtsReady = MutableLiveData(false)
    val eventTtsReady: LiveData<Boolean>
        get() = _eventTtsReady

    private val _eventTts = MutableLiveData<String?>(null)
    val eventTts: LiveData<String?>
        get() = _eventTts


    fun onShowStartSubs() {
        _eventShowStartSubs.value = true
    }

    fun onShowStartSubsComplete() {
        _eventShowStartSubs.value = false
    }

    fun onTtsReady() {
        _eventTtsReady.value = true
    }

    fun onTtsReadyComplete() {
        _eventTtsReady.value = false
    }

    fun onTts(text: String) {
        _eventTts.value = text
    }

    fun onTtsComplete() {
        _eventTts.value = null
    }

    fun onGreeting() {
        // Joins the text of the first two messages with newlines, which at first are the two start
        // messages, so they are spoken as one TTS text.
        _eventTts.value = messages.subList(0, 2).joinToString("\n") { it.text }
    }
}
