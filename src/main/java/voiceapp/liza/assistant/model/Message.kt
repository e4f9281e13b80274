/*
 * A Serializable value pairing a text with an Int type; the nested Type constants name four type
 * codes, 0 to 3.
 */
package voiceapp.liza.assistant.model

import java.io.Serializable

class Message(
    var text: String,
    var type: Int
) : Serializable {
    class Type {
        companion object {
            const val BOT = 0
            const val USER = 1
            const val WAITING = 2
            const val SPEECH = 3
        }
    }
}
