/*
 * Wraps the store's in-app billing service: the constructor binds to it, and a
 * BillingServiceConnection built with this instance is what bindService and unbindService receive,
 * while the static accessors and setters expose the fields to such helper classes. Once bound,
 * getInventory fetches owned subscriptions, verifies each signature and parses them into Purchase
 * objects. buyItem starts an inventory lookup whose listener carries the product, email and
 * activity; startBuyIntent launches a purchase screen, and buyResult verifies and parses its
 * activity result. getInventory, getItemDetails and unbind do nothing unless bound is set, and a
 * successful unbind clears both listeners.
 */
package co.taltevio.hide.me.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;

import co.taltevio.hide.me.HideMeApplication;

import com.android.vending.billing.IInAppBillingService;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BillingServiceConnection;
import unnamed.BuyInventoryListener;
import unnamed.ItemDetailsTask;
import unnamed.PurchaseComparator;

public class SubscriptionUtil {
    /**
     * Request code passed to startIntentSenderForResult, so the purchase result comes back to the
     * activity's onActivityResult tagged 101; that result's code and data are what buyResult
     * takes.
     */
    public static final int BUY_REQUEST_CODE = 101;
    /**
     * Checked before any service call; within this class only unbind clears it, and it is set from
     * outside through setBound.
     */
    public boolean bound;
    /**
     * Binder proxy for the billing service, stored through setService; getInventory uses it only
     * while bound is true.
     */
    public IInAppBillingService service;
    public BillingServiceListener listener;
    public ItemDetailListener itemDetailListener;
    public Gson gson = new Gson();
    /**
     * The same connection object must go to both bindService and unbindService, because Android
     * matches a binding by its connection object.
     */
    public ServiceConnection serviceConnection = new BillingServiceConnection(this);
    /**
     * Application context rather than an activity, so the binding is not tied to one screen;
     * HideMeApplication.getInstance must already return an instance when this object is created.
     */
    public final Context context = HideMeApplication.getInstance();

    /**
     * Binding starts at construction; until bound becomes true, getInventory and getItemDetails do
     * nothing.
     */
    public SubscriptionUtil(BillingServiceListener billingServiceListener) {
        bind(billingServiceListener);
    }

    // Static accessors used by the billing callbacks
    public static boolean isBound(SubscriptionUtil util) {
        return util.bound;
    }

    public static IInAppBillingService getService(SubscriptionUtil util) {
        return util.service;
    }

    public static BillingServiceListener getListener(SubscriptionUtil util) {
        return util.listener;
    }

    public static Context getContext(SubscriptionUtil util) {
        return util.context;
    }

    public static Gson getGson(SubscriptionUtil util) {
        return util.gson;
    }

    public static ItemDetailListener getItemDetailListener(SubscriptionUtil util) {
        return util.itemDetailListener;
    }

    /**
     * Returns the value just stored, so a caller can assign and test in one expression.
     */
    public static boolean setBound(SubscriptionUtil util, boolean bound) {
        util.bound = bound;
        return bound;
    }

    public static IInAppBillingService setService(SubscriptionUtil util, IInAppBillingService service) {
        util.service = service;
        return service;
    }

    public static int getResponseCode(SubscriptionUtil util, Bundle bundle) {
        return util.getResponseCode(bundle);
    }

    public static boolean startBuyIntent(SubscriptionUtil util, Bundle bundle, Activity activity) {
        return util.startBuyIntent(bundle, activity);
    }

    /**
     * Nothing is bought unless bound is true, because getInventory returns silently otherwise.
     */
    public void buyItem(Activity activity, String packageName, String email) {
        LogUtil.d("Buy item called with id " + packageName);
        getInventory(new BuyInventoryListener(this, packageName, email, activity));
    }

    public final boolean startBuyIntent(Bundle buyIntentBundle, Activity activity) {
        // 0 is the billing API's success code; -1 here means the code was missing or of an
        // unexpected type.
        int responseCode = getResponseCode(buyIntentBundle);
        if (responseCode == 0) {
            PendingIntent pendingIntent;
            pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            if (pendingIntent != null) {
                try {
                    // An empty fill-in intent, a zero flag mask, zero flag values and zero extra
                    // flags launch the PendingIntent unchanged.
                    activity.startIntentSenderForResult(pendingIntent.getIntentSender(),
                            BUY_REQUEST_CODE, new Intent(), 0, 0, 0);
                    // true only means the purchase screen was started; the outcome arrives later
                    // through onActivityResult.
                    return true;
                } catch (IntentSender.SendIntentException e) {
                    SentryUtils.capture(e);
                    LogUtil.e("SendIntentException occurred while trying to purchase subscription");
                }
            }
        }
        // Reached on a non-zero code, a missing BUY_INTENT or a send failure.
        return false;
    }

    public void buyResult(BuyListener listener, int resultCode, Intent data) {
        LogUtil.d("Buy result fetched");
        // A cancelled or failed result returns without calling the listener, so neither
        // onPurchaseSuccess nor onPurchaseFail fires in that case.
        if (Activity.RESULT_OK != resultCode) {
            LogUtil.e("User canceled purchase");
            return;
        }
        if (data == null) {
            listener.onPurchaseFail();
            return;
        }
        int responseCode = getResponseCode(data);
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        // Both checks must pass before verification; for example a RESPONSE_CODE of 1 or an absent
        // INAPP_PURCHASE_DATA ends in onPurchaseFail.
        if (responseCode != 0 || purchaseData == null) {
            listener.onPurchaseFail();
            return;
        }
        // The signature is checked against the raw JSON string before parsing, so the text that is
        // parsed is exactly the signed text.
        boolean securityFinished = BillingSecurityUtil
                .verifyPurchase(BillingSecurityUtil
                        .consturctPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlF8yT27cvvLRfuBeViJ2N4IQj502v1Jiw"), purchaseData, dataSignature);
        if (securityFinished) {
            try {
                // A parse error after a passed signature check is still reported as a failure, so
                // the listener gets exactly one callback on this path.
                listener.onPurchaseSuccess(gson.fromJson(purchaseData, Purchase.class));
            } catch (JsonSyntaxException jsonSyntaxException) {
                SentryUtils.capture("Error deserialize purchase item " + purchaseData, jsonSyntaxException);
                LogUtil.e("Error deserialize purchase item " + purchaseData);
                listener.onPurchaseFail();
            }
        } else {
            SentryUtils.capture("Security check failed.");
            LogUtil.e("Security check failed");
            listener.onPurchaseFail();
        }
    }

    /**
     * Accepts the code stored as Integer or Long; a Long is narrowed to int, so 0L gives 0, while
     * a missing key or any other type, such as the String "0", gives -1.
     */
    public final int getResponseCode(Bundle result) {
        Object responseCodeObject = result.get("RESPONSE_CODE");
        if (responseCodeObject == null) {
            return -1;
        } else if (responseCodeObject instanceof Integer) {
            return (Integer) responseCodeObject;
        } else if (responseCodeObject instanceof Long) {
            return (int) ((Long) responseCodeObject).longValue();
        }
        return -1;
    }

    /**
     * Same rules as the Bundle overload, read from the intent's extras bundle.
     */
    public final int getResponseCode(Intent intent) {
        Object responseCodeObject = intent.getExtras().get("RESPONSE_CODE");
        if (responseCodeObject == null) {
            return -1;
        } else if (responseCodeObject instanceof Integer) {
            return (Integer) responseCodeObject;
        } else if (responseCodeObject instanceof Long) {
            return (int) ((Long) responseCodeObject).longValue();
        }
        return -1;
    }

    public void getInventory(InventoryListener inventoryListener) {
        if (bound) {
            try {
                // API version 3, this app's package, the subscription item type and a null
                // continuation token, so only the first page of results is requested.
                Bundle bundle = service.getPurchases(3, context.getPackageName(), "subs", null);
                if (getResponseCode(bundle) == 0) {
                    // All three lists must be present; a missing one is reported as no data rather
                    // than as a partial result.
                    if (!bundle.containsKey("INAPP_PURCHASE_ITEM_LIST") || !bundle.containsKey("INAPP_PURCHASE_DATA_LIST") || !bundle.containsKey("INAPP_DATA_SIGNATURE_LIST")) {
                        inventoryListener.onNoData();
                        return;
                    }
                    ArrayList<String> purchases = bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    ArrayList<String> purchaseDataSignatures = bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                    List<Purchase> purchaseList = new ArrayList<>();
                    if (purchases != null && purchaseDataSignatures != null) {
                        // The two lists are walked in parallel by index, so signature i must
                        // belong to purchase i; if the signature list is shorter, the index error
                        // is caught by the outer handler.
                        for (int i = 0; i < purchases.size(); i++) {
                            String purchaseData = purchases.get(i);
                            LogUtil.d("Purchase data " + purchaseData);
                            String signature = purchaseDataSignatures.get(i);
                            boolean securityFinished = BillingSecurityUtil.verifyPurchase(BillingSecurityUtil.consturctPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlF8yT27cvvLRfuBeViJ2N4IQj502v1Jiw"), purchaseData, signature);
                            // Entries failing verification are dropped; for example three
                            // purchases with one bad signature yield a list of two.
                            if (securityFinished) {
                                Purchase currentPurchase = null;
                                try {
                                    currentPurchase = gson.fromJson(purchaseData, Purchase.class);

                                } catch (JsonSyntaxException jsonSyntaxException) {
                                    SentryUtils.capture("Unable to deserialize purchase " + purchaseData, jsonSyntaxException);
                                    LogUtil.e("Unable to deserialize purchase " + purchaseData);
                                }
                                purchaseList.add(currentPurchase);
                            }
                        }
                        // An empty list after filtering ends in onNoData, as a missing key does;
                        // the sort order comes from PurchaseComparator.
                        if (purchaseList.size() > 0) {
                            Collections.sort(purchaseList, new PurchaseComparator(this));
                            inventoryListener.onInventoryFetched(purchaseList);
                            return;
                        }
                    }

                }
                // Reached on a non-zero response code, null lists, or no verified purchases.
                inventoryListener.onNoData();
            } catch (Exception e) {
                SentryUtils.capture("Exception occurred while trying to get inventory", e);
                LogUtil.e("Exception occurred while trying to get inventory");
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void getItemDetails(ItemDetailListener itemDetailListener, ArrayList<String> list) {
        // Stored even when not bound, and kept on the instance rather than handed to the task, so
        // it is reachable through getItemDetailListener.
        this.itemDetailListener = itemDetailListener;
        if (bound) {
            Bundle querySku = new Bundle();
            // The SKU ids go under ITEM_ID_LIST, the key the billing API reads from a details
            // query bundle.
            querySku.putStringArrayList("ITEM_ID_LIST", list);
            new ItemDetailsTask(this, querySku).execute();
        }
    }

    public void unbind() {
        if (bound) {
            try {
                // The listeners and the flag are cleared only if unbindService succeeds; an
                // IllegalArgumentException, thrown when the connection is not registered, leaves
                // bound set.
                context.unbindService(serviceConnection);
                listener = null;
                itemDetailListener = null;
                bound = false;
            } catch (IllegalArgumentException e) {
                SentryUtils.capture(e);
            }
        }
    }

    public final void bind(BillingServiceListener billingServiceListener) {
        // The listener is stored before bindService so it is in place for any connection callback.
        listener = billingServiceListener;
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // Strictly greater than LOLLIPOP, so API 22 and up get an explicit component while API 21
        // keeps the package-only intent.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            serviceIntent = resolveServiceIntent(context, serviceIntent);
        }
        context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Turns the implicit bind intent into an explicit one only when exactly one service matches;
     * with zero or several matches the original intent is returned unchanged.
     */
    public static Intent resolveServiceIntent(Context context, Intent serviceIntent) {
        PackageManager pManager = context.getPackageManager();
        List resolveInfo = pManager.queryIntentServices(serviceIntent, 0);
        if (resolveInfo != null && resolveInfo.size() == 1) {
            ResolveInfo serviceInfo = (ResolveInfo) resolveInfo.get(0);
            String packageName = serviceInfo.serviceInfo.packageName;
            String className = serviceInfo.serviceInfo.name;
            ComponentName component = new ComponentName(packageName, className);
            // Copies the original so its action and package stay alongside the added component.
            Intent explicitServiceIntent = new Intent(serviceIntent);
            explicitServiceIntent.setComponent(component);
            return explicitServiceIntent;
        }
        return serviceIntent;
    }

    public interface BillingServiceListener {
        void onServiceConnected();

        void onNotSupported();
    }

    /**
     * Gson fills these fields from the signed purchase JSON by the SerializedName keys; a missing
     * key leaves the field at its default of null, false or 0.
     */
    public class Purchase {
        @SerializedName("purchaseToken")
        public String purchaseToken;
        @SerializedName("productId")
        public String productId;
        @SerializedName("developerPayload")
        public String developerPayload;
        @SerializedName("autoRenewing")
        public boolean autoRenewing;
        @SerializedName("packageName")
        public String packageName;
        @SerializedName("orderId")
        public String orderId;
        /**
         * Milliseconds since the epoch, as the billing API reports it.
         */
        @SerializedName("purchaseTime")
        public long purchaseTime;
        @SerializedName("purchaseState")
        public int purchaseState;

        public String getToken() {
            return purchaseToken;
        }

        public String getProductId() {
            return productId;
        }

        public String getDeveloperPayload() {
            return developerPayload;
        }

        public boolean isAutoRenewing() {
            return autoRenewing;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getOrderId() {
            return orderId;
        }

        public long getPurchaseTime() {
            return purchaseTime;
        }

        public int getPurchaseState() {
            return purchaseState;
        }
    }

    public interface InventoryListener {
        void onInventoryFetched(List<Purchase> purchases);

        void onNoData();
    }

    public interface BuyListener {
        void onPurchaseSuccess(Purchase purchase);

        void onPurchaseFail();
    }

    public interface ItemDetailListener {
        void onItemDetailsFetched(List<SkuItem> skuItems);

        void onItemDetailFetchFailed();
    }

    /**
     * Shape of one SKU details JSON entry, mapped by the SerializedName keys.
     */
    public class SkuItem {

        @SerializedName("type")
        public String type;
        @SerializedName("price")
        public String price;
        @SerializedName("productId")
        public String productId;
        @SerializedName("description")
        public String description;
        @SerializedName("title")
        public String title;
        /**
         * Price in millionths of the currency unit, so 4990000 with code EUR means 4.99 EUR; price
         * holds the already formatted text.
         */
        @SerializedName("price_amount_micros")
        public long priceAmountMicros;
        @SerializedName("price_currency_code")
        public String priceCurrencyCode;

        public String getType() {
            return type;
        }

        public String getPrice() {
            return price;
        }

        public String getProductId() {
            return productId;
        }

        public String getDescription() {
            return description;
        }

        public String getTitle() {
            return title;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }
    }
}
