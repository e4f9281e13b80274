/*
 * Stand-in for Google Play's billing service (the store's side of Play Billing), which a host
 * without the store lacks. It is a Binder that answers the billing library's calls: billing and
 * subscriptions are supported, the details of the products the host setup hands it are served,
 * and it answers unpaid: nobody owns anything, and a purchase flow can't be paid for.
 * install() registers it under Robolectric for the store's bind intent.
 */
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayStoreStandIn extends Binder {
    private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    private static final String ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String STORE = "com.android.vending";
    private static final int OK = 0;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int ITEM_NOT_OWNED = 8;

    /** A product as the store lists it: price is the shown text, period ISO 8601 (subs only). */
    public static final class Product {
        final String id;
        final String type;
        final String price;
        final String period;

        public Product(String id, String type, String price, String period) {
            this.id = id;
            this.type = type;
            this.price = price;
            this.period = period;
        }
    }

    /** A purchase as the store keeps it: its JSON and the signature over it. */
    public static final class Owned {
        final String json;
        final String signature;

        public Owned(String json, String signature) {
            this.json = json;
            this.signature = signature;
        }
    }

    private final List<Product> products;

    public PlayStoreStandIn(List<Product> products) {
        this.products = products;
    }

    /** What the user owns of a type: nothing, as nobody here can pay. */
    protected List<Owned> purchases(String type) {
        return Collections.emptyList();
    }

    /** Makes the store findable and bindable, as the device would. */
    public void install(Application app) {
        ComponentName service = new ComponentName(STORE, "com.android.vending.billing.InAppBillingService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(ACTION));
        Intent bind = new Intent(ACTION).setPackage(STORE).setComponent(service);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, service, this);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        data.enforceInterface(DESCRIPTOR);
        data.readInt(); // the API version
        data.readString(); // the calling package
        reply.writeNoException();
        switch (code) {
            case 1: // isBillingSupported(type)
            case 10: // isBillingSupportedExtraParams(type, extras)
                reply.writeInt(OK);
                return true;
            case 2: // getSkuDetails(type, skus)
            case 901: // getSkuDetailsExtraParams(type, skus, extras)
                String type = data.readString();
                writeBundle(reply, skuDetails(type, readBundle(data).getStringArrayList("ITEM_ID_LIST")));
                return true;
            case 3: // getBuyIntent(sku, type, payload)
            case 8: // getBuyIntentExtraParams(sku, type, payload, extras)
                writeBundle(reply, response(BILLING_UNAVAILABLE, "No payment method can pay here"));
                return true;
            case 4: // getPurchases(type, token)
            case 11: // getPurchasesExtraParams(type, token, extras)
                writeBundle(reply, owned(data.readString()));
                return true;
            case 902: // acknowledgePurchaseExtraParams(token, extras)
                writeBundle(reply, acknowledge(data.readString()));
                return true;
            default:
                writeBundle(reply, response(BILLING_UNAVAILABLE, "Not served by this stand-in"));
                return true;
        }
    }

    private Bundle skuDetails(String type, List<String> ids) {
        ArrayList<String> details = new ArrayList<>();
        try {
            for (Product product : products) {
                if (product.type.equals(type) && ids != null && ids.contains(product.id)) {
                    JSONObject json = new JSONObject()
                            .put("productId", product.id)
                            .put("type", product.type)
                            .put("price", product.price)
                            .put("title", product.id)
                            .put("description", product.id);
                    if (product.period != null) {
                        json.put("subscriptionPeriod", product.period);
                    }
                    details.add(json.toString());
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Bundle bundle = response(OK, "");
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    private Bundle owned(String type) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> jsons = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (Owned purchase : purchases(type)) {
            try {
                skus.add(new JSONObject(purchase.json).getString("productId"));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            jsons.add(purchase.json);
            signatures.add(purchase.signature);
        }
        Bundle bundle = response(OK, "");
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", jsons);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    private Bundle acknowledge(String token) {
        for (String type : new String[] {"inapp", "subs"}) {
            for (Owned purchase : purchases(type)) {
                if (purchase.json.contains("\"" + token + "\"")) {
                    return response(OK, "");
                }
            }
        }
        return response(ITEM_NOT_OWNED, "No such purchase");
    }

    private static Bundle response(int code, String message) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        bundle.putString("DEBUG_MESSAGE", message);
        return bundle;
    }

    private static Bundle readBundle(Parcel data) {
        return data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : new Bundle();
    }

    private static void writeBundle(Parcel reply, Bundle bundle) {
        reply.writeInt(1);
        bundle.writeToParcel(reply, 0);
    }
}
