/*
 * Tests PurchasesActivity without a server. What the activity sees is set up through
 * BillingClient's static recordPurchase, recordSetupResponse and reset calls, and tearDown calls
 * reset after each test. One test shows that buying fails until a purchase is recorded and then
 * grants the item on App. The other shows that a failed setup, or owning everything, shows a
 * dialog whose OK finishes the screen. The static text and latestDialog helpers are also used by
 * SettingsActivityTest.
 */
package com.garderia.everythingforminecraftandroid.activity;

import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import me.jallarix.skinsforminecraftpe.App;
import me.jallarix.skinsforminecraftpe.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PurchasesActivityTest {

    @After
    public void tearDown() {
        BillingClient.reset();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Casts to the support AlertDialog, so it throws ClassCastException if the latest dialog is
     * the ProgressDialog or any other type.
     */
    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void unpaidBuyingFailsUntilATestRecordsThePurchase() {
        PurchasesActivity activity = Robolectric.buildActivity(PurchasesActivity.class).setup().get();

        // The progress dialog is expected to be the first dialog shown, and to be closed again by
        // the time setup() returns.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
        assertFalse(progress.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.purchases_activity_card_view_dark_mode).getVisibility());
        assertEquals("Dark mode", text(activity.findViewById(R.id.purchases_activity_text_view_dark_mode_title)));
        assertEquals("Premium avatars", text(activity.findViewById(R.id.purchases_activity_text_view_premium_avatars_title)));
        assertEquals("$0.99", text(activity.findViewById(R.id.purchases_activity_text_view_premium_avatars_price)));

        // No purchase is recorded yet, so the buy click is expected to end in the failure message
        // and App gains no premium avatars.
        activity.findViewById(R.id.purchases_activity_button_premium_avatars_buy).performClick();
        assertEquals(activity.getString(R.string.purchase_activity_failed_to_complete_purchase_message),
                text(latestDialog().findViewById(android.R.id.message)));
        assertFalse(App.getInstance().hasPremiumAvatars());

        // After premium_avatars is recorded, the same click succeeds. Dark mode stays off, so only
        // the item bought is granted.
        BillingClient.recordPurchase("premium_avatars");
        activity.findViewById(R.id.purchases_activity_button_premium_avatars_buy).performClick();
        assertEquals(activity.getString(R.string.purchase_activity_purchase_complete_message),
                text(latestDialog().findViewById(android.R.id.message)));
        assertTrue(App.getInstance().hasPremiumAvatars());
        assertFalse(App.getInstance().hasDarkMode());

        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main looper's queued work so that the OK click's handling has happened before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedSetupOrNothingLeftToBuyShowsItsDialogAndLeaves() {
        // Setup response 3 is expected to bring up the failed-to-get-purchases message and to hide
        // the dark mode card.
        BillingClient.recordSetupResponse(3);
        PurchasesActivity activity = Robolectric.buildActivity(PurchasesActivity.class).setup().get();
        assertEquals(activity.getString(R.string.purchase_activity_failed_to_get_purchases_message),
                text(latestDialog().findViewById(android.R.id.message)));
        assertEquals(View.GONE, activity.findViewById(R.id.purchases_activity_card_view_dark_mode).getVisibility());

        // Resets BillingClient between the two cases. With both items then recorded, the expected
        // dialog is the no-purchases one and App reports dark mode as owned.
        BillingClient.reset();
        BillingClient.recordPurchase("dark_mode");
        BillingClient.recordPurchase("premium_avatars");
        activity = Robolectric.buildActivity(PurchasesActivity.class).setup().get();
        assertEquals(activity.getString(R.string.purchase_activity_no_purchases_message),
                text(latestDialog().findViewById(android.R.id.message)));
        assertTrue(App.getInstance().hasDarkMode());

        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
