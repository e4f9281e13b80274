/*
 * Checks the ad configuration end to end under Robolectric. The tests confirm that the remote
 * config defaults are in force after launch, that the banner type setting decides which provider's
 * view fills the ad container of the screen opened from img_status, and that the interstitial
 * percentage decides whether an interstitial is shown. Config values are swapped in through
 * AppHost.useConfig, which replaces the defaults. Results are read from the view tree and from log
 * lines under the _ad_interstitial tag.
 */
package voiceapp.liza.assistant

import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import com.google.android.gms.ads.AdView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.yandex.mobile.ads.banner.BannerAdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import voiceapp.liza.assistant.config.LocalConfig
import voiceapp.liza.assistant.control.activity.MainActivity

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * These are the remote config keys that the first test expects to carry their default value
     * right after launch.
     */
    private val keys = listOf("BANNER_TYPE", "BANNER_TYPE_US", "INTERSTITIAL_TYPE", "INTERSTITIAL_TYPE_US",
        "INTERSTITIAL_PROBABILITY_DEFAULT", "INTERSTITIAL_PROBABILITY_FIRST_OPEN",
        "INTERSTITIAL_PROBABILITY_PROFILE", "INTERSTITIAL_PROBABILITY_MOBIX")

    private fun config() = FirebaseRemoteConfig.getInstance()

    /**
     * An interstitial counts as shown if either of two messages was logged under its tag. The
     * check reads every such message logged since the test began.
     */
    private fun adShown() = ShadowLog.getLogsForTag("_ad_interstitial")
        .any { it.msg == "The ad was shown." || it.msg == "showing interstitial" }

    /**
     * Opens the screen behind img_status, takes the first child of its ad container, then goes
     * back. Each call therefore builds the banner anew under the config in force at that moment.
     */
    private fun aboutBanner(activity: MainActivity): Any {
        activity.findViewById<View>(R.id.img_status).performClick()
        AppHost.idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val banner = host.childFragmentManager.primaryNavigationFragment!!.requireView()
            .findViewById<ViewGroup>(R.id.layout_ad).getChildAt(0)
        activity.onBackPressed()
        AppHost.idle()
        return banner
    }

    @Test
    fun defaultsAreInPlaceAfterStart() {
        AppHost.launch(store = null)
        // A source of DEFAULT shows that no fetched value has been activated, so the app is
        // reading its own defaults.
        assertTrue(keys.all { config().getValue(it).source == FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT })
        assertEquals(LocalConfig.AD_TYPE_YANDEX, config().getString("BANNER_TYPE"))
        assertEquals(LocalConfig.AD_TYPE_ADMOB, config().getString("BANNER_TYPE_US"))
    }

    @Test
    fun eachBannerTypePutsItsProvidersView() {
        val activity = AppHost.launch(store = null).get()
        AppHost.useConfig("BANNER_TYPE_US" to LocalConfig.AD_TYPE_YANDEX)
        // The same key is switched between the two types within one launch, which shows the type
        // is read each time the banner is built.
        assertTrue(aboutBanner(activity) is BannerAdView)
        AppHost.useConfig("BANNER_TYPE_US" to LocalConfig.AD_TYPE_ADMOB)
        assertTrue(aboutBanner(activity) is AdView)
    }

    @Test
    fun interstitialShowsAtHundredAndNeverAtZero() {
        val activity = AppHost.launch(store = null).get()
        // With both percentages at 0, the strict below-percentage draw can never pass, so neither
        // question may bring an interstitial, whichever percentage applies.
        AppHost.useConfig("INTERSTITIAL_PROBABILITY_FIRST_OPEN" to 0.0, "INTERSTITIAL_PROBABILITY_DEFAULT" to 0.0)
        AppHost.ask(activity, "one")
        AppHost.ask(activity, "two")
        assertFalse(adShown())
        // At 100 every draw passes, since each draw is below 100. The US interstitial key is also
        // set to the AdMob type for this question.
        AppHost.useConfig("INTERSTITIAL_PROBABILITY_DEFAULT" to 100.0, "INTERSTITIAL_TYPE_US" to LocalConfig.AD_TYPE_ADMOB)
        AppHost.ask(activity, "three")
        assertTrue(adShown())
    }
}
