/*
 * Covers the settings section of MainActivity: the seven trading-hour rows with today's row
 * coloured, a mobile change through a confirm and an input dialog, the card note, and clearing the
 * cart. The first test logs in and then checks each dialog's message before pressing its button.
 * The second makes every reply a refusal with answerAll and destroys the screen before the reply
 * arrives, checking that the refusal still reaches a toast.
 */
package com.renlano.goodtogotakeaway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renlano.goodtogotakeaway.activities.MainActivity;
import com.renlano.goodtogotakeaway.utils.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Job 16: trading hours with today highlighted, change of mobile, the card note, clearing the cart. */
public class SettingTest extends AppTest {

    /**
     * Ordered as Calendar numbers the days: Calendar.SUNDAY is 1, so row i shows day i + 1.
     */
    private static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    @Test
    public void settings() {
        login("Ann", "0412345678");
        Intent section = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("MENU_INDEX", 4);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, section).setup().get();
        assertEquals("Restaurant Timing", main.getSupportActionBar().getTitle());
        assertEquals("0412345678", text(main, R.id.tvMobile));
        ListView list = main.findViewById(R.id.list);
        waitFor("the trading hours", () -> list.getAdapter().getCount() == 7);
        // Today comes from the machine's clock, so the coloured row changes from day to day, while
        // the check below holds on any day.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        for (int i = 0; i < 7; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(DAYS[i], ((TextView) row.findViewById(R.id.tvDay)).getText().toString());
            assertEquals("10:00 AM - 11:00 PM", ((TextView) row.findViewById(R.id.tvOpenHours)).getText().toString());
            assertEquals("10:00 AM - 11:00 PM", ((TextView) row.findViewById(R.id.tvCloseHours)).getText().toString());
            int color = ((ColorDrawable) row.getBackground()).getColor();
            // The row must be green exactly when it is today: on a Tuesday (DAY_OF_WEEK 3) only
            // row 2 is green.
            assertEquals(DAYS[i], i + 1 == today, color == Color.parseColor("#60DD8F"));
        }

        // The first dialog only confirms the change; its positive button opens the input dialog,
        // which uses the promo code layout's ids.
        main.findViewById(R.id.ivMobileEdit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the change dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.edtPromoCode) != null);
        Dialog change = ShadowDialog.getLatestDialog();
        assertEquals("0412345678", ((TextView) change.findViewById(R.id.edtPromoCode)).getText().toString());
        ((TextView) change.findViewById(R.id.edtPromoCode)).setText("041111111");
        // A nine-digit number is refused with a toast and the dialog stays open; the ten-digit one
        // below closes it.
        change.findViewById(R.id.btnApplyPromo).performClick();
        assertEquals("Enter valid mobile number !", ShadowToast.getTextOfLatestToast());
        ((TextView) change.findViewById(R.id.edtPromoCode)).setText("0411111111");
        change.findViewById(R.id.btnApplyPromo).performClick();
        assertFalse(change.isShowing());
        // The new number appears only after the reply, which also updates the user saved in
        // PrefManager.
        waitFor("the new mobile", () -> text(main, R.id.tvMobile).equals("0411111111"));
        assertEquals("Mobile number updated", ShadowToast.getTextOfLatestToast());
        assertEquals("0411111111", PrefManager.getCustUserInfo().getMobile());

        main.findViewById(R.id.ivManageCC).performClick();
        AlertDialog note = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Credit card information is stored, save it during Checkout.",
                ((TextView) note.findViewById(android.R.id.message)).getText().toString());
        note.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        main.findViewById(R.id.ivClearCart).performClick();
        AlertDialog clear = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to delete your orders?",
                ((TextView) clear.findViewById(android.R.id.message)).getText().toString());
        // Confirming sends the clear request, and its reply is marked by the toast.
        clear.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the cleared cart", () -> "Your cart is empty now".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The hours are refused after the screen was left: the refusal is still told. */
    @Test
    public void hoursRefusedAfterLeaving() throws Exception {
        // From here on the service answers every request with code "201" and this message.
        answerAll("{\"code\":\"201\",\"message\":\"Hours not set\"}");
        Intent section = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("MENU_INDEX", 4);
        // Pause, stop and destroy all run before the reply is handled, so the toast has to come
        // from the reply handler after the screen is gone.
        Robolectric.buildActivity(MainActivity.class, section).setup().pause().stop().destroy();
        waitFor("the refusal", () -> "Hours not set".equals(ShadowToast.getTextOfLatestToast()));
    }
}
