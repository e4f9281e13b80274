/*
 * Sets up Firebase Remote Config for the app's ad settings: a minimum fetch interval, in-app
 * defaults for the banner and interstitial provider types and the interstitial percentages, and a
 * fetch that activates what it gets. All three functions act on the shared FirebaseRemoteConfig
 * instance, so their settings and defaults apply to every later read in the process. While no
 * fetched value has been activated, reads return the defaults registered here rather than the
 * library's static fallback values.
 */
package voiceapp.liza.assistant.config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

import voiceapp.liza.assistant.config.LocalConfig.Companion.AD_TYPE_ADMOB
import voiceapp.liza.assistant.config.LocalConfig.Companion.AD_TYPE_YANDEX
import voiceapp.liza.assistant.config.LocalConfig.Companion.FIREBASE_REMOTE_CONFIG_CACHE_EXPIRATION
import voiceapp.liza.assistant.config.LocalConfig.Companion.FIREBASE_REMOTE_CONFIG_KEY_BANNER_TYPE
import voiceapp.liza.assistant.config.LocalConfig.Companion.FIREBASE_REMOTE_CONFIG_KEY_BANNER_TYPE_US
import voiceapp.liza.assistant.config.LocalConfig.Companion.FIREBASE_REMOTE_CONFIG_KEY_INTERSTITIAL_PROBABILITY_ABOUT
import voiceapp.liza.assistant.config.LocalConfig.Companion.FIREBASE_REMOTE_CONFIG_KEY_INTERSTITIAL_PROBABILITY_DEFAULT
import voiceapp.liza.assistant.config.LocalConfig.Companion.FIREBASE_REMOTE_CONFIG_KEY_INTERSTITIAL_PROBABILITY_FIRST_OPEN
import voiceapp.liza.assistant.config.LocalConfig.Companion.FIREBASE_REMOTE_CONFIG_KEY_INTERSTITIAL_PROBABILITY_MOBIX
import voiceapp.liza.assistant.config.LocalConfig.Companion.FIREBASE_REMOTE_CONFIG_KEY_INTERSTITIAL_TYPE
import voiceapp.liza.assistant.config.LocalConfig.Companion.FIREBASE_REMOTE_CONFIG_KEY_INTERSTITIAL_TYPE_US

/**
 * Ad settings from Firebase Remote Config. The defaults stand until a fetch succeeds; the
 * probabilities are percentages.
 */
object RemoteConfig {

    /**
     * Sets the minimum fetch interval to FIREBASE_REMOTE_CONFIG_CACHE_EXPIRATION, in seconds; a
     * fetch made within that interval of the last one is answered from the cache.
     */
    fun setup() {
        FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(
            FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(FIREBASE_REMOTE_CONFIG_CACHE_EXPIRATION.toLong())
                .build()
        )
    }

    /**
     * The plain type keys default to the Yandex type and the _US keys to the AdMob type. The
     * interstitial percentages default to 20, to 0 on first open, and to 30 for the ABOUT and
     * MOBIX keys. A fetched value for a key replaces its default once it is activated.
     */
    fun setDefaultValues() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(
            mapOf<String, Any>(
                FIREBASE_REMOTE_CONFIG_KEY_BANNER_TYPE to AD_TYPE_YANDEX,
                FIREBASE_REMOTE_CONFIG_KEY_BANNER_TYPE_US to AD_TYPE_ADMOB,
                FIREBASE_REMOTE_CONFIG_KEY_INTERSTITIAL_TYPE to AD_TYPE_YANDEX,
                FIREBASE_REMOTE_CONFIG_KEY_INTERSTITIAL_TYPE_US to AD_TYPE_ADMOB,
                FIREBASE_REMOTE_CONFIG_KEY_INTERSTITIAL_PROBABILITY_DEFAULT to 20.0,
                FIREBASE_REMOTE_CONFIG_KEY_INTERSTITIAL_PROBABILITY_FIRST_OPEN to 0.0,
                FIREBASE_REMOTE_CONFIG_KEY_INTERSTITIAL_PROBABILITY_ABOUT to 30.0,
                FIREBASE_REMOTE_CONFIG_KEY_INTERSTITIAL_PROBABILITY_MOBIX to 30.0
            )
        )
    }

    /**
     * Fetch and activation happen in one call. The returned task is dropped, so callers cannot
     * tell when new values arrive, and a failed fetch leaves the last active values or the
     * defaults in force.
     */
    fun fetch() {
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
    }
}
