/*
 * Checks the shop list, which has one row per purchase not owned, showing title and price. No
 * purchase flow may start when the store declines. A purchase signed with a foreign key must not
 * count. When everything is owned, the activity stays on the start page and shows the no-purchases
 * message instead.
 */
package com.pelsanix.redim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsanix.RESIZE.R;

import java.security.KeyPairGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    @Test
    public void shopListsWhatIsNotOwnedAndOnlyValidlySignedPurchasesCount() throws Exception {
        Host host = new Host();
        MainActivity activity = host.open();
        ViewGroup list = activity.findViewById(R.id.purchases_container);

        Host.tap(host.button("Shop"));
        assertEquals(2, activity.topFlipper.getDisplayedChild());
        // Page 2 of the top flipper is the shop, and it lists four rows while nothing is owned.
        assertEquals(4, list.getChildCount());
        assertEquals("ads", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("0.99 USD", ((TextView) list.getChildAt(0).findViewById(R.id.price)).getText().toString());
        // The store refuses to sell: no purchase flow starts and nothing becomes owned.
        list.getChildAt(1).performClick();
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
        Host.tap(host.button("Back"));
        host.frames(30);

        String forged = Host.purchaseData("ads");
        // The ads purchase is signed with a freshly generated key whose public half Billing never
        // gets, so its signature fails and ads stays listed.
        host.store.addOwnedPurchase(forged, Host.sign(forged, KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate()));
        host.own("score_boost");
        Host.tap(host.button("Shop"));
        // With score_boost owned and ads forged, three rows remain and ads is still first.
        assertEquals(3, list.getChildCount());
        assertEquals("ads", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals(false, activity.billing.isPurchased("ads"));
        Host.tap(host.button("Back"));
        host.frames(30);

        // Owning ads and both durations on top of score_boost leaves nothing to buy.
        host.own("ads", "power_up_duration", "power_down_duration");
        Host.tap(host.button("Shop"));
        assertEquals(0, activity.topFlipper.getDisplayedChild());
        assertEquals(activity.getString(R.string.no_purchases),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
