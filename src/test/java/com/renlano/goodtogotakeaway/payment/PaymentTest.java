/*
 * Runs the payment screens under Robolectric against the service's replies. The cash test places a
 * first order so that loyalty points exist, builds a second cart, and then goes from checkout
 * through the payment-mode screen to the result screen. At each step it follows the started intent
 * into the next activity. The card test opens the payment-mode screen directly with a
 * PaymentDetail extra. It then presses pay on the card form after each change to see which check
 * fails first.
 */
package com.renlano.goodtogotakeaway.payment;

import static com.renlano.goodtogotakeaway.activities.CheckoutTest.dialogMessage;
import static com.renlano.goodtogotakeaway.activities.CheckoutTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.renlano.goodtogotakeaway.AppTest;
import com.renlano.goodtogotakeaway.R;
import com.renlano.goodtogotakeaway.activities.CheckoutTest;
import com.renlano.goodtogotakeaway.activities.PaymentDetailActivity;
import com.renlano.goodtogotakeaway.activities.PaymentModeActivity;
import com.renlano.goodtogotakeaway.model.PaymentDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

/** Jobs 12 (cash: the order is placed, its result and time shown) and 13 (card form, card checks, Stripe). */
public class PaymentTest extends AppTest {

    @Test
    public void cashOrderShowsTransactionAndPickupTime() {
        String cust = login("Ann", "0412345678");
        CheckoutTest.placeOrder(cust); // earns 21 loyalty points, worth $2.10
        CheckoutTest.addToCart(cust, "202", "5", "$20.50", 1);
        PaymentDetailActivity checkout = Robolectric.buildActivity(PaymentDetailActivity.class).setup().get();
        settle();
        ((RadioButton) checkout.findViewById(R.id.radioPickup)).setChecked(true);
        Spinner branches = checkout.findViewById(R.id.spnBranch);
        // The branch list fills in later, so the test waits until its three entries are there
        // before selecting one.
        waitFor("branches", () -> branches.getCount() == 3);
        CheckoutTest.select(branches, "Carlton - Lygon Street");
        settle();
        checkout.findViewById(R.id.chkLoyalty).performClick();
        settle();
        // $20.50 less 21 points at $0.10 each gives 20.50 − 2.10 = $18.40, and pickup adds no
        // surcharge.
        assertEquals("$18.40", text(checkout, R.id.netAmnt));
        CheckoutTest.pickSlot(checkout, "07:00 PM");
        checkout.findViewById(R.id.btnPay).performClick();

        PaymentModeActivity mode = Robolectric.buildActivity(PaymentModeActivity.class, shadowOf(checkout).getNextStartedActivity()).setup().get();
        mode.findViewById(R.id.btnPlaceOrderCOD).performClick();
        // These are the Timer threads alive before the result screen is built, so any Timer thread
        // that appears later was started after this point.
        Set<Thread> timers = timerThreads();
        PaymentResultActivity result = Robolectric.buildActivity(PaymentResultActivity.class, shadowOf(mode).getNextStartedActivity()).setup().get();
        waitFor("delivery time", () -> text(result, R.id.tvOrderTime).equals("Pickup time: 07:00 PM"));
        // This passes once no Timer thread remains that was not already running at the snapshot,
        // which means the polling started by the result screen has ended.
        waitFor("the polling to stop", () -> timers.containsAll(timerThreads()));
        String order = text(result, R.id.tvOrderId);
        assertEquals("Order placed, TXN" + order + ", Cash at pickup, Unpaid", text(result, R.id.tvMsg) + ", "
                + text(result, R.id.tvTxnId) + ", " + text(result, R.id.tvPayMode) + ", " + text(result, R.id.tvPaidStaitus));
        // The dialog repeats the order reply's description, including the net amount to pay at
        // pickup.
        assertEquals("Order " + order + " will be ready for pickup at 07:00 PM. Pay $18.40 at pickup.", dialogMessage());
    }

    private static Set<Thread> timerThreads() {
        // The thread keys are copied into a new set so they can be filtered. java.util.Timer names
        // its threads "Timer-" followed by a number.
        Set<Thread> timers = new HashSet<>(Thread.getAllStackTraces().keySet());
        timers.removeIf(thread -> !thread.getName().startsWith("Timer-"));
        return timers;
    }

    @Test
    public void cardFormChecksThenStripeCannotBeReached() {
        login("Ann", "0412345678");
        PaymentDetail detail = new PaymentDetail();
        detail.setNetAmount("$20.00");
        PaymentModeActivity mode = Robolectric.buildActivity(PaymentModeActivity.class,
                new Intent().putExtra("PAYMENT", detail)).setup().get();
        ((RadioButton) mode.findViewById(R.id.radioCCard)).setChecked(true);
        mode.findViewById(R.id.btnPayCC).performClick();
        PaymentActivity form = Robolectric.buildActivity(PaymentActivity.class, shadowOf(mode).getNextStartedActivity()).setup().get();
        // The button text puts two spaces before the net amount taken from the PaymentDetail
        // extra.
        assertEquals("PROCEED TO PAY  $20.00", text(form, R.id.btnPay));

        form.findViewById(R.id.btnPay).performClick();
        // With every field empty, all six messages come at once, one per line.
        assertEquals("Enter Card Number\nEnter Name on Card\nSelect Month of Expiry\nSelect Year of Expiry\nEnter CVC\nEnter Email Id", dialogMessage());
        ((EditText) form.findViewById(R.id.number)).setText("4242424242424241");
        ((EditText) form.findViewById(R.id.nameOnCard)).setText("Ann Lee");
        ((Spinner) form.findViewById(R.id.expMonth)).setSelection(12);
        ((Spinner) form.findViewById(R.id.expYear)).setSelection(11);
        ((EditText) form.findViewById(R.id.cvc)).setText("123");
        ((EditText) form.findViewById(R.id.email)).setText("ann@example");
        form.findViewById(R.id.btnPay).performClick();
        // The email is checked before the card number, which is still invalid at this point.
        assertEquals("Enter Valid Email Id", dialogMessage());

        ((EditText) form.findViewById(R.id.email)).setText("ann@example.com");
        form.findViewById(R.id.btnPay).performClick();
        // 4242424242424241 fails the Luhn checksum, while 4242424242424242 below passes it.
        assertEquals("The card number that you entered is invalid", dialogMessage());

        ((EditText) form.findViewById(R.id.number)).setText("4242424242424242");
        // The current dialog is kept so the wait can tell a new dialog from this one.
        Dialog before = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.btnPay).performClick();
        // The Stripe call ends asynchronously. It is done when a new dialog has appeared, the
        // "error" fragment is shown and the "progress" fragment has gone.
        waitFor("Stripe's error", () -> ShadowDialog.getLatestDialog() != before
                && form.getSupportFragmentManager().findFragmentByTag("error") != null
                && form.getSupportFragmentManager().findFragmentByTag("progress") == null);
        assertTrue(dialogMessage().startsWith("IOException during API request to Stripe"));
    }
}
