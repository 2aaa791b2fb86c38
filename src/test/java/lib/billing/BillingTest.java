/*
 * Tests Billing against an in-process fake of the in-app billing service. Before each test the
 * static purchase list is cleared. A Billing is then built with two purchases, the Base64 public
 * half of a class-wide RSA key and request code 1005, and the fake is set as its service with
 * details for ads. Tests queue getPurchases answers and check which SKUs count as owned. A SKU
 * counts only with a good response code, a signature made by the matching private key, and SKU
 * details present.
 */
package lib.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * One pair is shared by all tests: Billing gets its public half, and sign uses its private
     * half. Forged signatures come from a separately generated pair.
     */
    private static final KeyPair KEYS = keys();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Service store = new Service();
    private Billing billing;

    /** A store that answers what the test queues. */
    private static final class Service extends IInAppBillingService.Stub {
        /**
         * Each getPurchases call takes the next queued bundle, so a test queues one bundle per
         * page it expects to be read.
         */
        final Deque<Bundle> purchases = new ArrayDeque<>();
        Bundle details = new Bundle();
        Bundle buy = new Bundle();

        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
            return details;
        }

        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            return buy;
        }

        public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
            // With the queue empty, the fake answers code 0 with empty lists and no continuation
            // token, which gives a paging loop a final empty page.
            return purchases.isEmpty() ? owned(0, List.of(), List.of(), null) : purchases.poll();
        }

        public int consumePurchase(int apiVersion, String packageName, String token) {
            return 0;
        }
    }

    @Before
    public void connected() {
        ((List<?>) ReflectionHelpers.getStaticField(Billing.class, "purchases")).clear();
        billing = new Billing(activity, Base64.encodeToString(KEYS.getPublic().getEncoded(), Base64.NO_WRAP),
                new Purchase[] {new Purchase("ads", false, null), new Purchase("score_boost", false, null)}, 1005);
        // The fake is set straight into the service field, so no binding takes place.
        billing.service = store;
        store.details.putStringArrayList("DETAILS_LIST", new ArrayList<>(List.of(
                "{\"productId\":\"ads\",\"price\":\"1 EUR\",\"title\":\"No ads (Resize)\",\"description\":\"d\"}")));
    }

    @Test
    public void ownedPurchasesAreReadPageByPageAndCountOnlyWhenValidlySigned() throws Exception {
        String boost = data("score_boost");
        String ads = data("ads");
        // The first page carries a long response code and a continuation token, so Billing must
        // accept a long code and ask for page two. Page two holds ads signed with an unrelated
        // key.
        store.purchases.add(owned(0L, List.of(boost), List.of(sign(boost, KEYS.getPrivate())), "page-2"));
        store.purchases.add(owned(0, List.of(ads), List.of(sign(ads, KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate())), null));

        billing.refreshPurchases();
        assertTrue(billing.isPurchased("score_boost"));
        assertFalse(billing.isPurchased("ads"));
        // Price and title come from the details JSON set up before each test.
        assertEquals("1 EUR", findPurchase("ads").getPrice());
        assertEquals("No ads (Resize)", findPurchase("ads").getTitle());
    }

    @Test
    public void badStoreAnswersLeaveEverythingUnowned() {
        String boost = data("score_boost");
        String signature = sign(boost, KEYS.getPrivate());
        // Response code 6 is non-zero, so the boost on that page is not counted even though its
        // signature is valid.
        store.purchases.add(owned(6, List.of(boost), List.of(signature), null));
        billing.refreshPurchases();
        assertFalse(billing.isPurchased("score_boost"));

        Bundle noSignatures = owned(0, List.of(boost), List.of(signature), null);
        // With the signature list removed, the purchase again stays unowned.
        noSignatures.remove("INAPP_DATA_SIGNATURE_LIST");
        store.purchases.add(noSignatures);
        billing.refreshPurchases();
        assertFalse(billing.isPurchased("score_boost"));

        // Without SKU details the owned purchases are not even asked for.
        store.details = new Bundle();
        store.purchases.add(owned(0, List.of(boost), List.of(signature), null));
        billing.refreshPurchases();
        assertFalse(billing.isPurchased("score_boost"));
        // The queued bundle is still there, which shows getPurchases was never called once details
        // were missing.
        assertEquals(1, store.purchases.size());
        store.purchases.clear();

        store.details.putStringArrayList("DETAILS_LIST", new ArrayList<>());
        Bundle oddCode = owned(0, List.of(), List.of(), null);
        // putString on the same key replaces the int code with a string. refreshPurchases must
        // then throw IllegalStateException, and the test fails if it returns normally.
        oddCode.putString("RESPONSE_CODE", "0");
        store.purchases.add(oddCode);
        try {
            billing.refreshPurchases();
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void purchaseFlowResultIsHandledOnlyForItsRequestCode() {
        String boost = data("score_boost");
        Intent result = new Intent().putExtra("RESPONSE_CODE", 0L).putExtra("INAPP_PURCHASE_DATA", boost)
                .putExtra("INAPP_DATA_SIGNATURE", sign(boost, KEYS.getPrivate()));
        // Request code 1006 is not Billing's and is declined. Code 1005 with RESULT_CANCELED is
        // claimed but buys nothing. Only 1005 with RESULT_OK and a valid signature marks
        // score_boost as owned.
        assertFalse(billing.handleActivityResult(1006, Activity.RESULT_OK, result));
        assertTrue(billing.handleActivityResult(1005, Activity.RESULT_CANCELED, result));
        assertFalse(billing.isPurchased("score_boost"));
        assertTrue(billing.handleActivityResult(1005, Activity.RESULT_OK, result));
        assertTrue(billing.isPurchased("score_boost"));
    }

    @Test
    public void buyingStartsTheStoreFlowOrPicksUpWhatIsAlreadyOwned() {
        store.buy.putInt("RESPONSE_CODE", 0);
        // A buy answer with code 0 and a BUY_INTENT must make launchPurchaseFlow start that intent
        // sender with request code 1005.
        store.buy.putParcelable("BUY_INTENT", PendingIntent.getActivity(activity, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        billing.launchPurchaseFlow("ads");
        assertEquals(1005, shadowOf(activity).getLastIntentSenderRequest().requestCode);

        String ads = data("ads");
        store.buy = new Bundle();
        // When the buy request is answered with 7 and no intent, Billing must read the owned
        // purchases instead, which picks up the queued, validly signed ads.
        store.buy.putInt("RESPONSE_CODE", 7);
        store.purchases.add(owned(0, List.of(ads), List.of(sign(ads, KEYS.getPrivate())), null));
        billing.launchPurchaseFlow("ads");
        assertTrue(billing.isPurchased("ads"));
    }

    /**
     * Finds a purchase by SKU in Billing's static list and fails the test if it is absent.
     */
    private static Purchase findPurchase(String sku) {
        for (Object purchase : (List<?>) ReflectionHelpers.getStaticField(Billing.class, "purchases")) {
            if (((Purchase) purchase).getSku().equals(sku)) {
                return (Purchase) purchase;
            }
        }
        throw new AssertionError(sku);
    }

    /**
     * The code may be a Long or an Integer so that both kinds of RESPONSE_CODE can be sent; any
     * other type fails the cast. The item list is always empty, and a null next means there is no
     * further page.
     */
    private static Bundle owned(Object code, List<String> data, List<String> signatures, String next) {
        Bundle bundle = new Bundle();
        if (code instanceof Long) {
            bundle.putLong("RESPONSE_CODE", (Long) code);
        } else {
            bundle.putInt("RESPONSE_CODE", (Integer) code);
        }
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>());
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(data));
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(signatures));
        bundle.putString("INAPP_CONTINUATION_TOKEN", next);
        return bundle;
    }

    private static String data(String sku) {
        // Minimal purchase JSON with purchaseState 0 and a token made from t- plus the SKU.
        return "{\"productId\":\"" + sku + "\",\"purchaseState\":0,\"purchaseToken\":\"t-" + sku + "\"}";
    }

    /**
     * Signs the platform-default-charset bytes of data with SHA1withRSA and returns the result as
     * Base64 with no line breaks. Any failure becomes an AssertionError.
     */
    private static String sign(String data, PrivateKey key) {
        try {
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(key);
            signer.update(data.getBytes());
            return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static KeyPair keys() {
        try {
            return KeyPairGenerator.getInstance("RSA").generateKeyPair();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
