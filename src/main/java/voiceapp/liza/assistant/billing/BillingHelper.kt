/*
 * Wraps a Play billing client for one subscription product: connect() opens the connection and
 * calls connectionListener once setup succeeds. The other public methods first check isReady, and
 * when the client is not ready they start a reconnect unless one is already in progress. Product
 * details go to skuDetailsListener. Purchases arrive either from the update listener or from an
 * explicit query, and both take the same path through handlePurchases and processPurchase, which
 * hand verified and acknowledged subscription purchases to purchaseListener. Callers should call
 * connect() before anything else and disconnect() when finished.
 */
package voiceapp.liza.assistant.billing

import android.app.Activity
import android.content.Context
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import voiceapp.liza.assistant.config.LocalConfig.Companion.BILLING_SKU_SUBS
import voiceapp.liza.assistant.security.verify

class BillingHelper(
    context: Context,
    private val connectionListener: () -> Unit,
    private val skuDetailsListener: (List<SkuDetails>?) -> Unit,
    private val purchaseListener: (purchase: Purchase) -> Unit
) {

    /**
     * Declared before billingClient because property initializers run top to bottom; moving it
     * below would pass a null listener to setListener when the client is built.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { result: BillingResult, p: MutableList<Purchase>? ->
        handlePurchases(result, p)
    }

    init {
        Log.d("_billing", "initialising billing client")
    }

    /**
     * Set on every connect() and cleared in onBillingSetupFinished, whatever the result; the
     * request methods check it so that repeated calls during a pending setup do not start a second
     * connection.
     */
    private var isConnecting = false

    private val billingClient =
        BillingClient.newBuilder(context).setListener(purchasesUpdatedListener).enablePendingPurchases().build()

    fun connect() {
        Log.d("_billing", "connecting to billing service")

        isConnecting = true

        billingClient.run {
            startConnection(object : BillingClientStateListener {

                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    isConnecting = false
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        Log.d("_billing", "connection successful")
                        connectionListener()
                    } else {
                        Log.d(
                            "_billing",
                            "connection with error; responseCode: ${billingResult.responseCode} ; message: ${billingResult.debugMessage}"
                        )
                    }
                }

                // Reconnects straight away, so a dropped service keeps retrying through connect()
                // with no delay or limit.
                override fun onBillingServiceDisconnected() {
                    Log.d("_billing", "billing service disconnected")
                    connect()
                }
            })
        }
    }

    fun checkConnectionAndRequestSkuDetails(skuType: String, skuList: List<String>) {
        if (billingClient.isReady) {
            val params = SkuDetailsParams.newBuilder().setType(skuType).setSkusList(skuList).build()
            // The callback parameter shadows the skuList argument, so the list passed on is the
            // returned details, which may be null; it is forwarded even when the response code is
            // not OK.
            billingClient.querySkuDetailsAsync(params) { billingResult: BillingResult, skuList: MutableList<SkuDetails>? ->
                Log.d(
                    "_billing",
                    "skuDetailsResult; responseCode: ${billingResult.responseCode} ; message: ${billingResult.debugMessage}"
                )
                skuDetailsListener(skuList)
            }
        } else if (!isConnecting) {
            Log.d("_billing", "billing client isn't ready; trying to reconnect")
            connect()
        }
    }

    fun checkConnectionAndShowPurchaseScreen(
        activity: Activity,
        skuDetails: SkuDetails
    ): BillingResult? {
        // A null return means the flow was not launched and a reconnect may have started; the
        // caller should retry after connectionListener fires.
        return if (billingClient.isReady) {
            // For a subscription on a device without subscription support, builds a
            // FEATURE_NOT_SUPPORTED result itself instead of calling launchBillingFlow.
            val result = if (skuDetails.type == BillingClient.SkuType.SUBS && !isSubscriptionSupported()) {
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED).build()
            } else {
                billingClient.launchBillingFlow(
                    activity,
                    BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
                )
            }
            result
        } else {
            if (!isConnecting) {
                Log.d("_billing", "billing client isn't ready; trying to reconnect")
                connect()
            }
            null
        }
    }

    fun checkConnectionAndRequestValidPurchases(skuType: String) {
        if (billingClient.isReady) {
            // Queried purchases go through the same handling as new ones, so a purchase made
            // earlier but never acknowledged gets acknowledged and reported here.
            billingClient.queryPurchasesAsync(skuType) { billingResult: BillingResult, purchasesList: MutableList<Purchase> ->
                handlePurchases(billingResult, purchasesList)
            }
        } else if (!isConnecting) {
            Log.d("_billing", "billing client isn't ready; trying to reconnect")
            connect()
        }
    }

    fun disconnect() {
        billingClient.endConnection()
    }

    /**
     * Results that are not OK, such as a cancelled purchase, are only logged; an OK result with a
     * null list does nothing.
     */
    private fun handlePurchases(billingResult: BillingResult, purchaseList: MutableList<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            purchaseList?.run {
                for (p in this) {
                    processPurchase(p)
                }
            }
        } else {
            Log.d(
                "_billing",
                "skuDetailsResult; responseCode: ${billingResult.responseCode} ; message: ${billingResult.debugMessage}"
            )
        }
    }

    private fun processPurchase(purchase: Purchase) {
        // Only PURCHASED is handled, so pending purchases are skipped until they show up again as
        // purchased through the update listener or a later query.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            val originalJson: String = purchase.originalJson
            val signature: String = purchase.signature
            // Holds the same text as SECURITY_LICENSE_PUBLIC_KEY in LocalConfig, so a key change
            // has to be made in both places.
            val mSignatureBase64: String =
                "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkrxtsNmrdQu+vIBgKLOjiqWwMhqpccnqAjZHw2A" +
                        "3ZXFDIB8IctyBNEL+TaGVkisWSH1GYsiJh/4s05j8ZJMVLtsbgMOsT0Gj/egdcX8qy+9mpelcJtp8oy5zoQ" +
                        "8Ukoe695tq5MN1gAHzQO32w0kKi9pkzs6WzZScSdQJPfq98iu2JE1R9VccD4FSSyX/A94J3vfWFb8bDoifx" +
                        "1nLdpyJsBAcVGzRoMTse3KWtZA9SJGK4+27bQxgwm4lopYpthG5tfUf+EBIl1JvWVM+4AOELvVeVIr/SVLm" +
                        "WKCpfRaoEOnfeB9wlM/RECg9E06M3LiluQR4HIT5g3pImY9g6YJokwIDAQAB"
            if (verify(mSignatureBase64, originalJson, signature)) {

                // Only the first SKU of the purchase is matched.
                when (purchase.skus[0]) {
                    BILLING_SKU_SUBS -> {
                        if (!purchase.isAcknowledged) {
                            // Acknowledge the purchase if it hasn't already been acknowledged.
                            val acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                            // purchaseListener runs only when acknowledgement returns OK; after a
                            // failure the purchase stays unacknowledged and comes back
                            // unacknowledged on the next query.
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                                Log.d(
                                    "_billing",
                                    "acknowledge purchase; code: ${billingResult.responseCode}; message: ${billingResult.debugMessage}"
                                )
                                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                    purchaseListener(purchase)
                                }
                            }
                        } else {
                            purchaseListener(purchase)
                        }
                    }
                    else -> {
                        Log.d("_billing", "unexpected purchase: $purchase")
                    }
                }
            }
        }
    }

    private fun isSubscriptionSupported(): Boolean {
        // Answered synchronously by the client, unlike the other billing calls here.
        val billingFlowResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        Log.d(
            "_billing",
            "isSubscriptionSupported request; code: ${billingFlowResult.responseCode} ; message: ${billingFlowResult.debugMessage}"
        )
        return billingFlowResult.responseCode == BillingClient.BillingResponseCode.OK
    }
}
