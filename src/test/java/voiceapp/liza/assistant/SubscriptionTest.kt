package voiceapp.liza.assistant

import android.util.Base64
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowTextToSpeech
import stub.PlayStoreStandIn
import voiceapp.liza.assistant.control.activity.MainActivity
import voiceapp.liza.assistant.security.verify
import voiceapp.liza.assistant.viewmodel.BillingViewModel
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.Signature

@RunWith(RobolectricTestRunner::class)
class SubscriptionTest {
    /**
     * JUnit builds a new instance for each test, so each test gets a fresh 2048-bit RSA pair.
     */
    private val testKeys: KeyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()

    /**
     * Signs with SHA1withRSA over the text's UTF-8 bytes and returns the signature in Base64
     * without line breaks, the form verify is given below.
     */
    private fun sign(data: String): String = Signature.getInstance("SHA1withRSA").run {
        initSign(testKeys.private)
        update(data.toByteArray())
        Base64.encodeToString(sign(), Base64.NO_WRAP)
    }

    private fun proVersion(activity: MainActivity) =
        ViewModelProvider(activity)[BillingViewModel::class.java].proVersion.value

    private fun waitForOffer(activity: MainActivity) = AppHost.waitFor("the subscription offer") {
        activity.findNavController(R.id.nav_host_fragment).currentDestination?.id == R.id.fragment_subscription
    }

    @Test
    fun offerOpensByItselfAndCantBePaidFor() {
        val activity = AppHost.launch().get()
        waitForOffer(activity)
        AppHost.waitFor("the price") { activity.findViewById<TextView>(R.id.text_subs_info).text.isNotEmpty() }
        assertEquals("$2.99 ${activity.getString(R.string.period_month)}",
            activity.findViewById<TextView>(R.id.text_subs_info).text.toString())
        val close = activity.findViewById<View>(R.id.img_close)
        // The close button starts hidden and must appear on its own. The purchase must fail with
        // the billing error and leave proVersion false.
        assertTrue(close.visibility != View.VISIBLE)
        AppHost.waitFor("the close button") { close.visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.btn_purchase).performClick()
        AppHost.waitFor("the billing error") { AppHost.dialogMessage() != null }
        assertEquals(activity.getString(R.string.alert_billing_error), AppHost.dialogMessage())
        assertEquals(false, proVersion(activity))
        ShadowDialog.getLatestDialog().dismiss()
        close.performClick()
        AppHost.readySpeech()
        assertEquals(R.id.fragment_main, activity.findNavController(R.id.nav_host_fragment).currentDestination?.id)
        // Back on the main screen, the last thing spoken is both greetings as one text joined by a
        // newline.
        assertEquals("${activity.getString(R.string.start_message1)}\n${activity.getString(R.string.start_message2)}",
            shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText)
    }

    @Test
    fun purchaseSignedWithAnotherKeyIsDropped() {
        val json = """{"orderId":"GPA.0001","packageName":"voiceapp.liza.assistant","productId":"alina_pro_monthly",""" +
            """"purchaseTime":1,"purchaseState":0,"purchaseToken":"token-1","acknowledged":true}"""
        val store = object : PlayStoreStandIn(AppHost.products) {
            override fun purchases(type: String) =
                if (type == "subs") listOf(Owned(json, sign(json))) else emptyList()
        }
        val activity = AppHost.launch(store).get()
        waitForOffer(activity)
        // The rejection is detected through the log under the _security tag, and idling afterwards
        // lets queued work run before proVersion is read.
        AppHost.waitFor("the purchase check") {
            ShadowLog.getLogsForTag("_security").any { it.msg == "signature verification failed" }
        }
        AppHost.idle()
        assertEquals(false, proVersion(activity))
    }

    @Test
    fun verifyChecksTheSignatureAgainstTheKey() {
        // The public key goes in as its encoded form in Base64 without line breaks. verify must
        // return false, and not throw, for changed data, empty data or an empty key.
        val key = Base64.encodeToString(testKeys.public.encoded, Base64.NO_WRAP)
        val data = """{"productId":"alina_pro_monthly"}"""
        assertTrue(verify(key, data, sign(data)))
        assertFalse(verify(key, data.replace("monthly", "yearly"), sign(data)))
        assertFalse(verify(key, "", sign(data)))
        assertFalse(verify("", data, sign(data)))
    }
}
