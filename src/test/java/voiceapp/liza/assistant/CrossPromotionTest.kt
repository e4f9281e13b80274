/*
 * Checks the promotion path under the Russian locale. With the interstitial settings raised, a
 * question opens the commands screen, and that screen's store button hands off to the Play Store
 * and finishes it. A second question then opens nothing.
 */
package voiceapp.liza.assistant

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import voiceapp.liza.assistant.control.activity.AlisaCommandsActivity

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ru")
class CrossPromotionTest {

    @Test
    fun underRuTheCommandsScreenOpensAndLeadsToTheStore() {
        val activity = AppHost.launch(store = null).get()
        // All three values are raised after launch but before the first question, and the test
        // expects the commands screen on that first question.
        AppHost.useConfig("INTERSTITIAL_PROBABILITY_FIRST_OPEN" to 100.0, "INTERSTITIAL_PROBABILITY_DEFAULT" to 100.0,
            "INTERSTITIAL_PROBABILITY_MOBIX" to 100.0)
        AppHost.ask(activity, "привет")
        // nextStartedActivity removes the intent it returns, so the final null check sees only
        // activities started after this point.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(AlisaCommandsActivity::class.java.name, opened.component!!.className)

        val commands = Robolectric.buildActivity(AlisaCommandsActivity::class.java, opened).setup().get()
        assertEquals(ContextCompat.getColor(commands, R.color.blue_dark), commands.window.statusBarColor)
        val close = commands.findViewById<View>(R.id.close_img)
        AppHost.waitFor("the close image") { close.visibility == View.VISIBLE }
        commands.findViewById<View>(R.id.btn_google_play).performClick()
        val store = shadowOf(commands).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The referrer is URL-encoded, so its own = and & stay inside a single query value.
        assertEquals("https://play.google.com/store/apps/details?id=voiceapp.commands.alice" +
            "&referrer=utm_source%3Dalina_android%26utm_medium%3Dalina_android", store.dataString)
        assertTrue(commands.isFinishing)

        AppHost.ask(activity, "ещё")
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
