/*
 * Follows the profile section of MainActivity through ProfileEditActivity and back. After login,
 * the profile fields are read once the reply has filled them. The edit form is then filled: a bad
 * email is refused with a toast, and a good one is saved after the confirm dialog. The saved
 * values are checked in PrefManager and again on the main screen after the same controller is
 * paused and resumed.
 */
package com.renlano.goodtogotakeaway;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renlano.goodtogotakeaway.activities.MainActivity;
import com.renlano.goodtogotakeaway.activities.ProfileEditActivity;
import com.renlano.goodtogotakeaway.model.UserInfo;
import com.renlano.goodtogotakeaway.utils.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 15: the profile with loyalty points, edited with a check and a confirm, shown again after saving. */
public class ProfileTest extends AppTest {

    @Test
    public void showEditAndShowAgain() {
        String id = login("Ann", "0412345678");
        // Section index 3 selects the profile, as the title check below shows.
        Intent section = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("MENU_INDEX", 3);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, section).setup();
        MainActivity main = controller.get();
        assertEquals("Profile", main.getSupportActionBar().getTitle());
        // The wait needs both the phone and the points, since both come from the reply.
        waitFor("the profile", () -> text(main, R.id.phone).equals("0412345678")
                && text(main, R.id.profile_loyalty).equals("Loyalty Points: 0"));
        // The name is trimmed so that whitespace the screen adds around it is ignored.
        assertEquals("Ann", text(main, R.id.cust_name).trim());

        main.findViewById(R.id.btnEditProfile).performClick();
        // The edit screen is built from the intent the button started, as the phone would launch
        // it.
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("0412345678", text(edit, R.id.editmobile_number));
        type(edit, R.id.editusername, "Ann Lee");
        type(edit, R.id.editaddress, "1 Main St");
        type(edit, R.id.editemail_id, "ann@example");
        edit.findViewById(R.id.btnupdate).performClick();
        // A domain without a dot fails the email check, so no confirm dialog appears and nothing
        // is saved.
        assertEquals("Invalid email address", ShadowToast.getTextOfLatestToast());

        // Mixed case, a dot in the local part, a hyphen and a digit in the domain, and several
        // domain labels must all pass.
        type(edit, R.id.editemail_id, "Ann.Lee@mail-2.example.com.au");
        edit.findViewById(R.id.btnupdate).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to submit", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button starts the save; the screen finishes only once the reply is handled.
        waitFor("the saved profile", edit::isFinishing);
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());
        UserInfo saved = PrefManager.getCustUserInfo();
        assertEquals(id, saved.getUserId());
        assertEquals("Ann Lee", saved.getFirstName());
        assertEquals("Ann.Lee@mail-2.example.com.au", saved.getEmail());
        assertEquals("1 Main St", saved.getAddress());

        // The pause and resume cycle is what refreshes the shown profile, so the test waits for
        // the new address before reading the other fields.
        controller.pause().resume();
        waitFor("the new profile", () -> text(main, R.id.address).equals("1 Main St"));
        assertEquals("Ann Lee", text(main, R.id.cust_name).trim());
        assertEquals("Ann.Lee@mail-2.example.com.au", text(main, R.id.emailid));
    }
}
