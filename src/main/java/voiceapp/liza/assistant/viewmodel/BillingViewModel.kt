/*
 * Connects to the billing service through BillingHelper when the view model is created and
 * disconnects it in onCleared. It publishes the subscription's product details and whether the pro
 * version is owned as LiveData. Results come back through the callbacks passed to the helper, are
 * filtered by product id, and are published with postValue, which may be called from any thread.
 */
package voiceapp.liza.assistant.viewmodel

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import voiceapp.liza.assistant.billing.BillingHelper

class BillingViewModel(app: Application) : AndroidViewModel(app) {
    private val billingHelper: BillingHelper

    private val _subsSkuDetails = MutableLiveData<SkuDetails?>(null)
    val subsSkuDetails: LiveData<SkuDetails?>
        get() = _subsSkuDetails

    private val _proVersion = MutableLiveData(false)
    val proVersion: LiveData<Boolean>
        get() = _proVersion


    init {
        // The first lambda asks for the subscription details and for existing purchases, and the
        // two method references take the lists of details and the single purchases the helper
        // hands back.
        billingHelper = BillingHelper(app.applicationContext, {
            requestSubsSkuDetails()
            requestPurchases()
        }, this::updateSkuDetails, this::disbursePurchase)
        billingHelper.connect()
    }

    override fun onCleared() {
        super.onCleared()
        billingHelper.disconnect()
    }

    fun showPurchaseScreen(activity: Activity, skuDetails: SkuDetails, failListener: () -> Unit, featureUnsupportedListener: () -> Unit) {
        val billingResult = billingHelper.checkConnectionAndShowPurchaseScreen(activity, skuDetails)
        // A null result fails the OK check through the safe call, and because it is also not
        // FEATURE_NOT_SUPPORTED it reaches failListener.
        if (billingResult?.responseCode != BillingClient.BillingResponseCode.OK) {
            if (billingResult?.responseCode == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
                featureUnsupportedListener()
            } else {
                failListener()
            }
        }
    }

    private fun requestSubsSkuDetails() {
        val skuList = listOf("alina_pro_monthly")
        billingHelper.checkConnectionAndRequestSkuDetails(BillingClient.SkuType.SUBS, skuList)
    }

    fun requestPurchases() {
        // Both in-app and subscription purchases are queried, so an owned product of either type
        // can reach disbursePurchase.
        billingHelper.checkConnectionAndRequestValidPurchases(BillingClient.SkuType.INAPP)
        billingHelper.checkConnectionAndRequestValidPurchases(BillingClient.SkuType.SUBS)
    }

    private fun updateSkuDetails(skuDetailsList: List<SkuDetails>?) {
        // return if empty - should not happen
        if (skuDetailsList.isNullOrEmpty())
            return
        // Only the first entry is examined; any further details in the list are ignored.
        val skuDetails = skuDetailsList[0]
        // just in case we may receive anything and never know
        when (skuDetails.sku) {
            "alina_pro_monthly" -> {
                _subsSkuDetails.postValue(skuDetails)
                return
            }
        }
        Log.d("_billing", "unexpected sku details: $skuDetails")
    }

    private fun disbursePurchase(purchase: Purchase) {
        // just in case we may receive anything and never know
        when (purchase.skus[0]) {
            "alina_pro_monthly" -> {
                // Nothing here sets this back to false, so once a matching purchase is seen the
                // pro flag stays on for the life of the view model.
                _proVersion.postValue(true)
                return
            }
        }
        Log.d("_billing", "unexpected purchase: $purchase")
    }
}
