/*
 * Subscription offer screen, bound to itself and to the shared billing view model. Once the view
 * exists, it watches proVersion and leaves as soon as that becomes true, so a finished purchase
 * closes the screen. It also reveals the close button after a delay. purchaseSubs starts the
 * purchase flow with the loaded subscription details, and getSubsInfoString formats their price
 * and period for the layout.
 */
package voiceapp.liza.assistant.control.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.addCallback
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import com.android.billingclient.api.SkuDetails

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import voiceapp.liza.assistant.R
import voiceapp.liza.assistant.config.LocalConfig.Companion.SUBS_CLOSE_DELAY_MILLIS
import voiceapp.liza.assistant.databinding.FragmentSubscriptionBinding
import voiceapp.liza.assistant.utils.convertIso8601SSubsPeriodToReadableString
import voiceapp.liza.assistant.utils.showBillingErrorAlert
import voiceapp.liza.assistant.utils.showFeatureUnsupportedAlert

class SubscriptionFragment : BillingFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DataBindingUtil.inflate<FragmentSubscriptionBinding>(
            layoutInflater, R.layout.fragment_subscription, container, false
        )
        binding.fragment = this
        binding.billingViewModel = billingViewModel
        binding.lifecycleOwner = this

        requireActivity().onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, false) { }

        // LiveData delivers its current value when observing starts, so opening this screen while
        // already pro navigates straight back.
        billingViewModel.proVersion.observe(viewLifecycleOwner) { proVersion ->
            if (proVersion) findNavController().navigateUp()
        }

        // The close button shows SUBS_CLOSE_DELAY_MILLIS after view creation. lifecycleScope cancels
        // this if the fragment is destroyed first.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                delay(SUBS_CLOSE_DELAY_MILLIS)
            }
            // The coroutine resumes on lifecycleScope's main dispatcher after the delay, so it can
            // change the view here.
            binding.imgClose.visibility = View.VISIBLE
        }

        return binding.root
    }

    fun navigateUp() {
        findNavController().navigateUp()
    }

    fun purchaseSubs() {
        // If the subscription details have not loaded yet, the value is null and a tap does
        // nothing.
        billingViewModel.subsSkuDetails.value?.let { skuDetails ->
            val activity = requireActivity()
            billingViewModel.showPurchaseScreen(
                activity,
                skuDetails,
                {
                    // The callbacks use requireContext, which throws if the fragment has been
                    // detached by the time billing reports back.
                    requireContext().showBillingErrorAlert()
                },
                {
                    requireContext().showFeatureUnsupportedAlert()
                }
            )
        }
    }

    /**
     * Joins the price and the readable period with a space; for example, price "$2.99" with a
     * readable period of "per month" gives "$2.99 per month". Null details yield an empty string,
     * so nothing shows before the details load.
     */
    fun getSubsInfoString(skuDetails: SkuDetails?): String {
        return skuDetails?.let {
            val price = it.price
            val period = requireContext().convertIso8601SSubsPeriodToReadableString(
                skuDetails.subscriptionPeriod
            )
            "$price $period"
        } ?: ""
    }

}
