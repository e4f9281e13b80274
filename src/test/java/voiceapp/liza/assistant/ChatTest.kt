package voiceapp.liza.assistant

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatTest {

    @Test
    fun mainScreenShowsTheGreeting() {
        val activity = AppHost.launch(store = null).get()
        assertEquals(
            listOf(activity.getString(R.string.start_message1), activity.getString(R.string.start_message2)),
            AppHost.chat(activity)
        )
    }
}
