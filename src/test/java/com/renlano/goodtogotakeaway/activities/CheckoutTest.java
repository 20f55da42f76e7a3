/*
 * Exercises PaymentDetailActivity, the checkout screen, and DeliveryAddressActivity against the
 * stubbed service. The first test seeds a past order and a cart through WebServiceHelper, then
 * checks the totals and points, a suburb surcharge, promo codes, the $20 delivery minimum, the
 * address form, and the PaymentDetail passed to PaymentModeActivity. The second calls showTime
 * directly and reads isTradingVerified to see which slots pass today's hours. The third covers
 * refused totals and a closed day. The remaining helpers are public static and drive dialogs or
 * seed data.
 */
package com.renlano.goodtogotakeaway.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renlano.goodtogotakeaway.AppTest;
import com.renlano.goodtogotakeaway.R;
import com.renlano.goodtogotakeaway.model.Food;
import com.renlano.goodtogotakeaway.model.Payment;
import com.renlano.goodtogotakeaway.model.PaymentDetail;
import com.renlano.goodtogotakeaway.utils.PrefManager;
import com.renlano.goodtogotakeaway.web.WebServiceHelper;

import com.renlano.stub.WebServiceStub;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 11: checkout details (PaymentDetailActivity, DeliveryAddressActivity), and its time-slot check. */
public class CheckoutTest extends AppTest {

    @Test
    public void checkoutDetailsOpenPaymentMode() {
        String cust = login("Ann", "0412345678");
        // The screen counts only the three items added below, so the earlier order's cart lines
        // are gone by then.
        placeOrder(cust); // earns 21 loyalty points
        // Prices are per unit: two at $8.50 and one at $3.00 give 3 items and $17.00 + $3.00 =
        // $20.00.
        addToCart(cust, "101", "1", "$8.50", 2);
        addToCart(cust, "401", "8", "$3.00", 1);
        ActivityController<PaymentDetailActivity> controller = Robolectric.buildActivity(PaymentDetailActivity.class).setup();
        PaymentDetailActivity screen = controller.get();
        TextView net = screen.findViewById(R.id.netAmnt);
        // Waiting out every Loading dialog means the totals, the points and the trading message
        // are all filled.
        settle();
        // 21 points show as $2.10, ten cents each; the net still equals the subtotal, so no points
        // are deducted yet.
        assertEquals("3 items, $20.00, net $20.00, Loyalty Points: 21 points ($2.10)", text(screen, R.id.tvTotalItems) + " items, "
                + text(screen, R.id.amnt) + ", net " + net.getText() + ", " + text(screen, R.id.chkLoyalty));
        assertTrue(text(screen, R.id.txtTradingMsg).endsWith("'s Trading Hours\n10:00 AM - 11:00 PM"));

        Spinner suburbs = screen.findViewById(R.id.spnLocation);
        assertEquals(5, suburbs.getCount());
        select(suburbs, "Carlton");
        // Carlton carries a $4.00 surcharge: $20.00 + $4.00 = $24.00.
        waitFor("surcharge", () -> net.getText().toString().equals("$24.00"));
        assertEquals("$4.00", text(screen, R.id.surchargeAmnt));

        // A two-letter code fails locally with a toast, and the promo dialog stays open until it
        // is dismissed here.
        applyPromo(screen, "AB");
        assertEquals("Enter valid promo code !", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();
        // A code of valid length goes to the service, whose refusal comes back as a numbered
        // alert.
        applyPromo(screen, "NOPE");
        waitFor("promo alert", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("1. Promo code NOPE is not valid", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling lets the dismissal finish before the next promo dialog opens.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        applyPromo(screen, "SAVE5");
        // SAVE5 takes $5.00 off: $24.00 − $5.00 = $19.00.
        waitFor("promo discount", () -> net.getText().toString().equals("$19.00"));
        assertEquals("$5.00", text(screen, R.id.promoDiscount));

        pickSlot(screen, "07:00 PM");
        assertEquals("07:00 PM", text(screen, R.id.txtTimePick));
        screen.findViewById(R.id.btnPay).performClick();
        // $19.00 is below the delivery minimum, so Pay is refused before any address check.
        assertEquals("Delivery order is not available on less than $20", dialogMessage());
        select(suburbs, "Brunswick");
        // Brunswick's surcharge is $5.00, so the net is $20.00 + $5.00 − $5.00 = $20.00, which
        // meets the minimum; the next refusal is only for the missing address.
        waitFor("surcharge", () -> net.getText().toString().equals("$20.00"));
        screen.findViewById(R.id.btnPay).performClick();
        assertEquals("Add Delivery Address", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.btnAddAddress).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        DeliveryAddressActivity form = Robolectric.buildActivity(DeliveryAddressActivity.class, next).setup().get();
        form.findViewById(R.id.btnSave).performClick();
        // An empty form lists every missing field in one alert, one per line, in form order.
        assertEquals("Enter Name\nEnter House Number\nEnter Street Name\nEnter Suburb Name\nEnter State\nEnter Pin Code\nEnter Mobile Number", dialogMessage());
        String[] values = {"Ann", "12", "Lygon Street", "Brunswick", "VIC", "3056", "0412345678"};
        int[] fields = {R.id.edtName, R.id.edtHouseNo, R.id.edtStreet, R.id.edtSuburbname, R.id.edtState, R.id.edtPostCode, R.id.edtPhone};
        for (int i = 0; i < fields.length; i++) ((EditText) form.findViewById(fields[i])).setText(values[i]);
        form.findViewById(R.id.btnSave).performClick();
        assertEquals("Do you want to Submit?", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The form finishes only after the confirm's positive button and the save reply.
        waitFor("address saved", form::isFinishing);
        assertEquals("Address saved", ShadowToast.getTextOfLatestToast());

        // The pause and resume cycle makes the checkout screen show the saved address.
        controller.pause().resume();
        waitFor("address", () -> text(screen, R.id.tvName).equals("Ann"));
        // Lines run house and street with suburb, then state and post code, then mobile, each
        // ending in a newline.
        assertEquals("12, Lygon Street, Brunswick\nVIC - 3056\nM- 0412345678\n", text(screen, R.id.tvAddress));
        screen.findViewById(R.id.btnPay).performClick();
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PaymentModeActivity.class.getName(), next.getComponent().getClassName());
        PaymentDetail detail = (PaymentDetail) next.getSerializableExtra("PAYMENT");
        // The net amount, the promo code and the slot chosen earlier all travel in the "PAYMENT"
        // extra.
        assertEquals("$20.00 SAVE5 07:00 PM", detail.getNetAmount() + " " + detail.getPromoCode() + " " + detail.getDeliveryTime());
    }

    @Test
    public void timeSlotMustFallInsideTodaysHours() {
        login("Ben", "0498765432");
        PaymentDetailActivity screen = Robolectric.buildActivity(PaymentDetailActivity.class).setup().get();
        TextView time = screen.findViewById(R.id.txtTimePick);
        waitFor("trading hours", () -> text(screen, R.id.txtTradingMsg).endsWith("10:00 AM - 11:00 PM"));
        StringBuilder valid = new StringBuilder();
        // Opening and closing times both pass, so both ends count as inside; 09:30 AM is before
        // opening, while 11:30 PM and 12:00 AM fall after closing.
        for (String slot : new String[]{"09:30 AM", "10:00 AM", "12:30 PM", "11:00 PM", "11:30 PM", "12:00 AM"}) {
            screen.showTime(time, slot);
            if (screen.isTradingVerified) valid.append(time.getText()).append(", ");
        }
        assertEquals("10:00 AM, 12:30 PM, 11:00 PM, ", valid.toString());
        // A valid delivery time is set first so the reset by the radio button below shows.
        screen.showTime(time, "10:00 AM");
        ((RadioButton) screen.findViewById(R.id.radioPickup)).setChecked(true);
        // Switching to pickup clears the chosen time as well as the verification.
        assertEquals("Select Time", time.getText().toString());
        assertFalse("switching to pickup asks for a time again", screen.isTradingVerified);
        screen.showTime(time, "09:00 PM");
        assertTrue(screen.isTradingVerified);
        // 11:30 PM is past the 11:00 PM close, so pickup refuses it too.
        screen.showTime(time, "11:30 PM");
        assertFalse(screen.isTradingVerified);
    }

    /** A delivery without totals is refused; on a closed day the hours dialog lists no range and its OK sets none. */
    @Test
    public void deliveryWithoutTotalsAndClosedDay() throws Exception {
        // Nobody is logged in, so the totals are refused; a suburb and a time are still chosen.
        PaymentDetailActivity screen = Robolectric.buildActivity(PaymentDetailActivity.class).setup().get();
        // With nobody logged in, the totals request is refused; settle still waits for that reply.
        settle();
        select(screen.findViewById(R.id.spnLocation), "Carlton");
        settle();
        screen.showTime(screen.findViewById(R.id.txtTimePick), "12:30 PM");
        screen.findViewById(R.id.btnPay).performClick();
        // Without totals the net stays below $20, so the delivery minimum refuses the order even
        // with a suburb and a valid time.
        assertEquals("Delivery order is not available on less than $20", dialogMessage());

        // Empty Delivery and Pickup arrays leave today without hours; a new screen is built so
        // that it reads them.
        WebServiceStub.data().put("hours", new JSONObject().put("Delivery", new JSONArray()).put("Pickup", new JSONArray()));
        PaymentDetailActivity closed = Robolectric.buildActivity(PaymentDetailActivity.class).setup().get();
        settle();
        assertTrue(text(closed, R.id.txtTradingMsg).endsWith(": CLOSE"));
        String shown = text(closed, R.id.txtTimeSelect);
        closed.findViewById(R.id.txtTimeSelect).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With no range listed, OK leaves the text as it was.
        assertEquals(shown, text(closed, R.id.txtTimeSelect));
    }

    /** Waits until no "Loading.." dialog shows, that is, every request of the screen has its reply. */
    public static void settle() {
        // Every dialog shown so far is checked, and any ProgressDialog still showing keeps the
        // wait going.
        waitFor("replies", () -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    public static String dialogMessage() {
        // Idling first lets a dialog the click posted appear; only the newest dialog is read, so
        // the expected one must be the latest.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    public static void select(Spinner spinner, String name) {
        // An unknown name leaves the selection unchanged, and a name that occurs more than once
        // ends on its last match; idling then runs the selection listener.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(name)) spinner.setSelection(i);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void applyPromo(PaymentDetailActivity screen, String code) {
        // Each call opens a new promo dialog, types the code into it and applies it.
        screen.findViewById(R.id.txtPromo).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtPromoCode)).setText(code);
        dialog.findViewById(R.id.btnApplyPromo).performClick();
    }

    public static void pickSlot(PaymentDetailActivity screen, String slot) {
        screen.findViewById(R.id.txtTimePick).performClick();
        ListView slots = ShadowDialog.getLatestDialog().findViewById(R.id.mylist);
        // A slot missing from the list clicks nothing, so the shown time stays as it was.
        for (int i = 0; i < slots.getCount(); i++) {
            if (slots.getItemAtPosition(i).equals(slot)) slots.performItemClick(null, i, i);
        }
    }

    /** Setup only: puts an item in the customer's cart as the app's addToCart does. */
    public static void addToCart(String cust, String menuId, String sizeId, String price, int qty) {
        Food food = new Food();
        food.setRestoId(PrefManager.getRestroId());
        food.setCustomerId(cust);
        food.setMenuId(menuId);
        // A new Food already holds a FoodSizePrice, so only its size id is set.
        food.getFoodSizePrice().setSizeId(sizeId);
        food.setPrice(price);
        food.setQuantity(qty);
        // The reply is not checked, so a refused add shows up only in later assertions.
        WebServiceHelper.addToCart(food);
    }

    /** Setup only: a pickup order of the cart with a large Margherita and a can added, in cash; returns its result. */
    public static Payment placeOrder(String cust) {
        // $18.00 + $3.00 = $21.00, which matches the 21 loyalty points the first test sees, one
        // per dollar.
        addToCart(cust, "201", "5", "$18.00", 1);
        addToCart(cust, "401", "8", "$3.00", 1);
        PaymentDetail request = new PaymentDetail();
        request.setRestoId(PrefManager.getRestroId());
        request.setCustId(cust);
        // The service computes the totals from the cart; the returned detail is then set to pickup
        // ("0"), location "1", a time and cash ("1").
        PaymentDetail detail = (PaymentDetail) WebServiceHelper.getPaymentDetailsInfo(request).getObject();
        detail.setDeliveryOption("0");
        detail.setLocationId("1");
        detail.setDeliveryTime("06:30 PM");
        detail.setPayMode("1");
        Payment payment = new Payment();
        payment.setPaymentDetail(detail);
        // Returns the Payment parsed from the gateway's reply.
        return (Payment) WebServiceHelper.paymentGateway(payment).getObject();
    }
}
