/*
 * Base class for screens that share the activity-scoped BillingViewModel; it asks that model to
 * request purchases again on every resume.
 */
package voiceapp.liza.assistant.control.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import voiceapp.liza.assistant.viewmodel.BillingViewModel

abstract class BillingFragment : Fragment() {

    protected val billingViewModel by activityViewModels<BillingViewModel>()

    override fun onResume() {
        super.onResume()
        billingViewModel.requestPurchases()
    }

}
