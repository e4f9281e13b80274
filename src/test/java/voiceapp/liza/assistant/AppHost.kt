package voiceapp.liza.assistant

import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigStorageClient
import com.sun.net.httpserver.HttpServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech
import stub.AssistantServer
import stub.PlayStoreStandIn
import voiceapp.liza.assistant.control.activity.MainActivity

/**
 * Does the host's part, as Android would: the assistant server and the store on this machine,
 * then MainActivity started through the manifest.
 */
object AppHost {
    val products = listOf(PlayStoreStandIn.Product("alina_pro_monthly", "subs", "$2.99", "P1M"))

    /** Starts the assistant server stand-in on a free loopback port and points the app at it. */
    fun startServer(): HttpServer = AssistantServer.start(0).also {
        System.setProperty("server.url", "http://127.0.0.1:${it.address.port}/question")
    }

    /**
     * Starts the app's providers, the store and (unless server.url is set) the assistant server,
     * launches MainActivity, readies its speech engine and waits for its remote config defaults.
     */
    fun launch(store: PlayStoreStandIn? = PlayStoreStandIn(products)): ActivityController<MainActivity> {
        // A new process on a device: no Firebase state is left from an earlier launch.
        FirebaseApp.clearInstancesForTest()
        ConfigStorageClient.clearInstancesForTest()
        ConfigCacheClient.clearInstancesForTest()
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "voiceapp.liza.assistant.firebaseinitprovider")
        store?.install(RuntimeEnvironment.getApplication())
        if (System.getProperty("server.url") == null) startServer()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        readySpeech()
        waitFor("the app's remote config defaults") {
            FirebaseRemoteConfig.getInstance().getValue("BANNER_TYPE").source == FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT
        }
        return controller
    }

    /** Replaces the app's remote config defaults, as a fetched config would. */
    fun useConfig(vararg values: Pair<String, Any>) {
        val task = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(*values))
        waitFor("the config") { task.isComplete }
    }

    /** The device's speech engine reports itself ready to the newest TextToSpeech. */
    fun readySpeech() {
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the condition holds, as the device's would while it waits. */
    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    /** The chat as the screen holds it: each message through the app's own adapter. */
    fun chat(activity: MainActivity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = list.adapter!!
        return (0 until adapter.itemCount).map {
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(it))
            adapter.bindViewHolder(holder, it)
            holder.itemView.findViewById<TextView>(R.id.text_message).text.toString()
        }
    }

    /** Types the text into the chat and taps send, as a user would. */
    fun ask(activity: MainActivity, text: String) {
        activity.findViewById<View>(R.id.img_keyboard).performClick()
        activity.findViewById<SearchView>(R.id.searchview).setQuery(text, false)
        idle()
        activity.findViewById<View>(R.id.img_micro_or_send).performClick()
        idle()
    }

    /** The message of the dialog on screen, or null. */
    fun dialogMessage(): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.findViewById<TextView>(android.R.id.message)?.text?.toString()
}
