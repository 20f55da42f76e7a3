/*
 * Opens the reservation and catering forms as a user does, through HomeActivity's options menu,
 * fills both with the same values and submits them. Each submission is checked by the form
 * finishing, by a toast, and by the single mail WebServiceStub.mails() records. That mail's
 * subject names the sender and its body lists the fields as "key: value" lines. The catering form
 * also needs an occasion, which the reservation form hides, so its first submit is refused with an
 * alert.
 */
package com.renlano.goodtogotakeaway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.renlano.goodtogotakeaway.activities.CustomerCatering;
import com.renlano.goodtogotakeaway.activities.CustomerReservation;
import com.renlano.goodtogotakeaway.activities.HomeActivity;
import com.renlano.stub.WebServiceStub;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 18 and 19: the table reservation and catering forms from Home's menu, sent to the restaurant. */
public class ReservationTest extends AppTest {

    @Test
    public void tableReservation() {
        CustomerReservation form = open(R.id.action_reservation, CustomerReservation.class);
        assertEquals("Table Reservation", form.getSupportActionBar().getTitle());
        // With the occasion hidden, fill leaves it out and only the catering test has to type one.
        assertEquals(View.GONE, form.findViewById(R.id.etOccasion).getVisibility());
        fill(form);
        form.findViewById(R.id.btnSubmit).performClick();
        waitFor("the sent reservation", form::isFinishing);
        assertEquals("Reservation request received", ShadowToast.getTextOfLatestToast());
        List<String> mails = WebServiceStub.mails();
        // Exactly one mail means the submit sent the request once.
        assertEquals(1, mails.size());
        assertTrue(mails.get(0), mails.get(0).startsWith("Subject: Table reservation from Ann Lee\n"));
        // The body keys are the service's field names, for example "noofguest" for the guests box
        // and "deliverydate" for the date box.
        assertTrue(mails.get(0), mails.get(0).contains("phone: 0412345678\nemailid: ann@example.com\nnoofguest: 4\n"
                + "deliverydate: 24-12-2030\ndeliverytime: 7:30 pm\nmessage: Window table"));
    }

    @Test
    public void cateringRequest() {
        CustomerCatering form = open(R.id.action_catering, CustomerCatering.class);
        assertEquals("Catering Request", form.getSupportActionBar().getTitle());
        fill(form);
        form.findViewById(R.id.btnSubmit).performClick();
        AlertDialog missing = (AlertDialog) ShadowDialog.getLatestDialog();
        // Every field but the occasion came from fill, so the refusal names only that one.
        assertEquals("Enter Occasion", text(missing.getWindow().getDecorView().findViewById(android.R.id.message)));
        // The alert is dismissed so the second submit runs on the form alone.
        missing.dismiss();
        type(form, R.id.etOccasion, "Birthday");
        form.findViewById(R.id.btnSubmit).performClick();
        waitFor("the sent request", form::isFinishing);
        assertEquals("Your request has been sent to the restaurant", ShadowToast.getTextOfLatestToast());
        List<String> mails = WebServiceStub.mails();
        assertEquals(1, mails.size());
        assertTrue(mails.get(0), mails.get(0).startsWith("Subject: Catering request from Ann Lee\n"));
        // In the catering mail the occasion line sits between the guests and date lines.
        assertTrue(mails.get(0), mails.get(0).contains("noofguest: 4\noccasionname: Birthday\ndeliverydate: 24-12-2030\n"));
    }

    /** Opens Home, picks the menu item and starts the screen it asks for. */
    private static <T extends Activity> T open(int menuItem, Class<T> screen) {
        // Each call builds a fresh Home; clickMenuItem reports whether the item was handled, so an
        // unknown id fails here.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(shadowOf(home).clickMenuItem(menuItem));
        Intent next = shadowOf(home).getNextStartedActivity();
        // The intent's target is checked before it is built, so a wrong screen fails at this point
        // rather than at a later view lookup.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Types the fields both forms share; the message text is checked only in the reservation mail.
     */
    private static void fill(Activity form) {
        type(form, R.id.etName, "Ann Lee");
        type(form, R.id.etGuests, "4");
        type(form, R.id.etDate, "24-12-2030");
        type(form, R.id.etTime, "7:30 pm");
        type(form, R.id.etEmail, "ann@example.com");
        type(form, R.id.etPhone, "0412345678");
        type(form, R.id.etMessage, "Window table");
    }

    private static String text(View view) {
        // Throws ClassCastException if the view is not a TextView.
        return ((android.widget.TextView) view).getText().toString();
    }
}
