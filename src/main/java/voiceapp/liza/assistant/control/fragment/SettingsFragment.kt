/*
 * Settings screen whose layout is bound both to the shared billing view model and to the fragment
 * itself, so layout click handlers can call the share, feedback and navigation methods. Each
 * method uses the fragment's context or nav controller, so it only works while the fragment is
 * attached.
 */
package voiceapp.liza.assistant.control.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController

import voiceapp.liza.assistant.R
import voiceapp.liza.assistant.databinding.FragmentSettingsBinding
import voiceapp.liza.assistant.utils.sendEmail
import voiceapp.liza.assistant.utils.shareText

class SettingsFragment : BillingFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DataBindingUtil.inflate<FragmentSettingsBinding>(
            layoutInflater, R.layout.fragment_settings, container, false
        )
        binding.fragment = this
        binding.billingViewModel = billingViewModel
        // The view's lifecycle is used, so binding observers stop when the view is destroyed even
        // if the fragment stays on the back stack.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    fun shareApp() = shareText(getString(R.string.text_share))

    fun sendFeedback() =
        sendEmail(getString(R.string.email_mailto), getString(R.string.email_subject))

    /**
     * Both actions start from the settings destination; Navigation throws if the current
     * destination has no action with that id.
     */
    fun navigateToSubscription() {
        findNavController().navigate(R.id.action_fragment_settings_to_fragment_subscription)
    }

    fun navigateToAbout() {
        findNavController().navigate(R.id.action_fragment_settings_to_fragment_about)
    }

}
