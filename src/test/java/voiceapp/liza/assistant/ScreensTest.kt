/*
 * Checks the main activity's menu, settings and navigation. Actions go through menu clicks and
 * view clicks, and AppHost.idle lets queued navigation finish. Results are read from the nav
 * controller's current destination or from the chooser intents the app starts. Native graphics
 * mode makes views really draw, so the shared screenshot decodes to a real bitmap.
 */
package voiceapp.liza.assistant

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import voiceapp.liza.assistant.control.activity.MainActivity
import voiceapp.liza.assistant.viewmodel.MainFragmentViewModel

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreensTest {

    private fun destination(activity: MainActivity) =
        activity.findNavController(R.id.nav_host_fragment).currentDestination?.id

    /** The intent a chooser that the app started offers. */
    private fun chosen(activity: MainActivity): Intent {
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    @Test
    fun shareSendsAPngOfTheScreen() {
        val activity = AppHost.launch(store = null).get()
        shadowOf(activity).clickMenuItem(R.id.action_share)
        val shared = chosen(activity)
        assertEquals(Intent.ACTION_SEND, shared.action)
        val uri = shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        assertEquals("voiceapp.liza.assistant", uri.authority)
        // The PNG is read back through the content resolver and must match the decor view's size,
        // so the whole window is captured.
        val png = activity.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
        assertEquals(activity.window.decorView.width, png.width)
        assertEquals(activity.window.decorView.height, png.height)
    }

    @Test
    fun menuItemsDoNothingWhileTheUserSpeaks() {
        val activity = AppHost.launch(store = null).get()
        // ViewModelProvider(activity) returns the activity-scoped instance, and the test relies on
        // the menu handlers reading this same flag.
        ViewModelProvider(activity)[MainFragmentViewModel::class.java].isUserSpeaking.value = true
        shadowOf(activity).clickMenuItem(R.id.action_share)
        shadowOf(activity).clickMenuItem(R.id.fragment_settings)
        // Idling first lets any navigation the clicks queued run, so staying on the main screen
        // shows that none was queued.
        AppHost.idle()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(R.id.fragment_main, destination(activity))
    }

    @Test
    fun settingsSharesTheAppAndSendsFeedback() {
        val activity = AppHost.launch(store = null).get()
        shadowOf(activity).clickMenuItem(R.id.fragment_settings)
        AppHost.idle()
        activity.findViewById<View>(R.id.text_share).performClick()
        val share = chosen(activity)
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(activity.getString(R.string.text_share), share.getStringExtra(Intent.EXTRA_TEXT))
        activity.findViewById<View>(R.id.text_feedback).performClick()
        val mail = chosen(activity)
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // Both the recipient and the subject come from string resources and are expected in the
        // mailto URI as they stand.
        assertEquals("mailto:${activity.getString(R.string.email_mailto)}?subject=${activity.getString(R.string.email_subject)}",
            mail.data.toString())
    }

    @Test
    fun menuAndSettingsReachTheirScreens() {
        val activity = AppHost.launch(store = null).get()
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        shadowOf(activity).clickMenuItem(R.id.fragment_settings)
        AppHost.idle()
        assertEquals(R.id.fragment_settings, destination(activity))
        assertNotNull(toolbar.navigationIcon)
        activity.findViewById<View>(R.id.text_about).performClick()
        AppHost.idle()
        assertEquals(R.id.fragment_about, destination(activity))
        // Back from About returns to Settings, where the pro banner leads to the subscription
        // screen with the toolbar hidden.
        activity.onBackPressed()
        AppHost.idle()
        activity.findViewById<View>(R.id.block_banner_pro).performClick()
        AppHost.idle()
        assertEquals(R.id.fragment_subscription, destination(activity))
        assertEquals(View.GONE, toolbar.visibility)
    }

    @Test
    fun statusIconOpensAboutFromTheMainScreenOnly() {
        val activity = AppHost.launch(store = null).get()
        val status = activity.findViewById<View>(R.id.img_status)
        status.performClick()
        AppHost.idle()
        assertEquals(R.id.fragment_about, destination(activity))
        assertEquals(View.GONE, status.visibility)
        activity.onBackPressed()
        AppHost.idle()
        shadowOf(activity).clickMenuItem(R.id.fragment_settings)
        AppHost.idle()
        // performClick calls the listener even on a hidden view, so staying on Settings shows the
        // listener itself ignores clicks outside the main screen.
        status.performClick()
        AppHost.idle()
        assertEquals(R.id.fragment_settings, destination(activity))
    }
}
