/*
 * Builds the about screen. Each time the view is created, it first asks MainActivity to maybe show
 * an interstitial, using a probability read from Firebase Remote Config. It then inflates a
 * data-bound layout that is tied to the activity-scoped billing view model.
 */
package voiceapp.liza.assistant.control.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import voiceapp.liza.assistant.R
import voiceapp.liza.assistant.ad.AdMixin
import voiceapp.liza.assistant.config.LocalConfig.Companion.FIREBASE_REMOTE_CONFIG_KEY_INTERSTITIAL_PROBABILITY_ABOUT
import voiceapp.liza.assistant.control.activity.MainActivity
import voiceapp.liza.assistant.databinding.FragmentAboutBinding

class AboutFragment : BillingFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (requireActivity() as MainActivity).tryToShowInterstitial(
            FirebaseRemoteConfig
                .getInstance()
                .getDouble(FIREBASE_REMOTE_CONFIG_KEY_INTERSTITIAL_PROBABILITY_ABOUT)
        )

        val binding = DataBindingUtil.inflate<FragmentAboutBinding>(
            layoutInflater, R.layout.fragment_about, container, false
        )
        binding.billingViewModel = billingViewModel
        // Layout expressions that read LiveData from the view model update for as long as this
        // fragment's lifecycle is active.
        binding.lifecycleOwner = this
        // The "!= true" check also passes when proVersion is still null, so the banner is set up
        // until the flag is known to be true; it is checked only once, when the view is created.
        if (billingViewModel.proVersion.value != true) {
            AdMixin.initBanner(
                requireActivity(),
                binding.layoutAd,
                "YOUR_ADMOB_BANNER_UNIT_ID",
                "YOUR_YANDEX_BANNER_BLOCK_ID"
            )
        }
        return binding.root
    }
}
