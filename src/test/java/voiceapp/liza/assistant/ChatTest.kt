/*
 * Drives the chat screen under Robolectric. Each test launches the main activity with no store,
 * types into it through AppHost.ask and reads the chat back as bubble texts through AppHost.chat.
 * The list starts with the two greeting messages, so each count below is two plus whatever the
 * turn added. Replies come from the server that AppHost.startServer returns, and each test starts
 * and stops its own.
 */
package voiceapp.liza.assistant

import android.content.Context
import android.net.ConnectivityManager
import androidx.appcompat.widget.SearchView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class ChatTest {
    /**
     * JUnit builds a new instance for each test, so every test gets a fresh server that is started
     * before its body runs.
     */
    private val server = AppHost.startServer()

    @After
    fun stopServer() = server.stop(0)

    @Test
    fun mainScreenShowsTheGreeting() {
        val activity = AppHost.launch(store = null).get()
        assertEquals(
            listOf(activity.getString(R.string.start_message1), activity.getString(R.string.start_message2)),
            AppHost.chat(activity)
        )
    }

    @Test
    fun typedQuestionGetsTheServersReply() {
        val activity = AppHost.launch(store = null).get()
        AppHost.ask(activity, "What is 6 * 7?")
        AppHost.waitFor("the reply") { AppHost.chat(activity).last() != activity.getString(R.string.waiting) }
        assertEquals(listOf("What is 6 * 7?", "The answer is 42"), AppHost.chat(activity).takeLast(2))
        // Two greetings, the question and the reply make 4, so the waiting bubble was replaced by
        // the reply rather than kept beside it.
        assertEquals(4, AppHost.chat(activity).size)
    }

    @Test
    fun offlineShowsNoInternetAndKeepsTheText() {
        val activity = AppHost.launch(store = null).get()
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With a null active network the app sees no connection. The question must be refused
        // before any request, the typed text must stay in the search field and no bubble may be
        // added.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        AppHost.ask(activity, "Hello")
        assertEquals(activity.getString(R.string.alert_no_internet), AppHost.dialogMessage())
        assertEquals("Hello", activity.findViewById<SearchView>(R.id.searchview).query.toString())
        assertEquals(2, AppHost.chat(activity).size)
    }

    @Test
    fun unreachableServerShowsServerError() {
        // Binding port 0 takes a free port, and use closes it at once, so the URL below points at
        // a port nothing listens on and the request fails to connect.
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty("server.url", "http://127.0.0.1:$closedPort/question")
        val activity = AppHost.launch(store = null).get()
        AppHost.ask(activity, "Hello")
        AppHost.waitFor("the error") { AppHost.dialogMessage() != null }
        assertEquals(activity.getString(R.string.alert_server_error), AppHost.dialogMessage())
        assertEquals(listOf("Hello"), AppHost.chat(activity).drop(2))
    }

    @Test
    fun blankInputSendsNothing() {
        val activity = AppHost.launch(store = null).get()
        AppHost.ask(activity, "   ")
        assertEquals(2, AppHost.chat(activity).size)
        assertNull(AppHost.dialogMessage())
    }
}
