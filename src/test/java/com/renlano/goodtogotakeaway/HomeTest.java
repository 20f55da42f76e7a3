/*
 * Robolectric tests cover the splash, the home screen and the update checker, with real waits for
 * timed behaviour. The helper home builds a fully set-up HomeActivity. next takes the screen a tap
 * started, and className names its target. The offer texts come from WebServiceStub.data(), and
 * one test swaps its "offers" entry for an empty array before the screen is built.
 */
package com.renlano.goodtogotakeaway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.renlano.goodtogotakeaway.activities.AboutUsActivity;
import com.renlano.goodtogotakeaway.activities.HomeActivity;
import com.renlano.goodtogotakeaway.activities.MainActivity;
import com.renlano.goodtogotakeaway.activities.SplashActivity;
import com.renlano.goodtogotakeaway.activities.auth.LoginActivity;
import com.renlano.goodtogotakeaway.appUpdateChecker.UpdateChecker;
import com.renlano.stub.WebServiceStub;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Jobs 1-5 and 20: the splash, the home screen's offers, links, exit, sections and update check. */
public class HomeTest extends AppTest {

    /**
     * setup() takes the activity through create, start and resume, so its views and first requests
     * exist on return.
     */
    private static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Each call takes the oldest started intent not yet read, so consecutive taps can be checked
     * one after another.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void splashOpensHomeAfterThreeSecondsAndFinishes() {
        // The wall-clock start is taken before the splash exists, so the measured delay covers its
        // whole timer.
        long start = System.currentTimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing starts at once: the home screen waits for the timer.
        assertNull(next(splash));
        Intent[] opened = new Intent[1];
        waitFor("the splash to open a screen", () -> (opened[0] = next(splash)) != null);
        // 2900 ms allows 100 ms of slack under three seconds for clock and scheduling granularity.
        assertTrue(System.currentTimeMillis() - start >= 2900);
        assertEquals(HomeActivity.class.getName(), className(opened[0]));
        waitFor("the splash to finish", splash::isFinishing);
    }

    @Test
    public void offersFillThePagerWhichAdvancesByItself() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        ViewPager pager = home.findViewById(R.id.reviewpager);
        waitFor("the offers", () -> pager.getAdapter() != null);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // The stub serves three offers, one page each.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // The pager moves from page 0 to 1 without any swipe.
        waitFor("the pager to advance", () -> pager.getCurrentItem() == 1);
        List<String> shown = new ArrayList<>();
        // Texts are read from the laid-out child views rather than by page index, so they are
        // checked with contains and not by order.
        for (int i = 0; i < pager.getChildCount(); i++) {
            shown.add(((TextView) pager.getChildAt(i).findViewById(R.id.tvMsg)).getText().toString());
        }
        assertTrue(shown.toString(), shown.contains("Earn a loyalty point for every dollar you spend online"));
        assertTrue(shown.toString(), shown.contains("Use promo code WELCOME10 for 10% off your first order"));
        assertTrue(shown.toString(), shown.contains("Burger Meal Deal: any burger with a drink and chips for $4.50 more"));

        // Paused, the pager stays where it is (a page turns every 3 s).
        controller.pause();
        // 3.5 s is longer than one 3 s turn. Idling the main looper then runs anything posted, so
        // staying on page 1 shows that pausing stopped the timer.
        Thread.sleep(3500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void noOffersHideThePager() throws Exception {
        // The empty list must be in place before home() builds the screen, because the offers are
        // requested during setup.
        WebServiceStub.data().put("offers", new JSONArray());
        ViewPager pager = home().findViewById(R.id.reviewpager);
        waitFor("the pager to hide", () -> pager.getVisibility() == View.GONE);
    }

    @Test
    public void contactAddressAndSiteOpenDialerMapAndSite() {
        HomeActivity home = home();
        home.findViewById(R.id.tvContact).performClick();
        // The contact line opens the dialer with a tel: URI holding the shop's number.
        Intent dial = next(home);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());
        assertEquals("00 0000 0000", dial.getData().getSchemeSpecificPart());

        home.findViewById(R.id.tv_address).performClick();
        // The address opens a Google Maps URL, with the address as its daddr destination
        // parameter.
        Intent map = next(home);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("maps.google.com", map.getData().getHost());
        assertEquals("1 Example Road, Sampletown SA 0000, Australia", map.getData().getQueryParameter("daddr"));

        home.findViewById(R.id.powered_by).performClick();
        Intent site = next(home);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://vendor.example/Pages/contactus", site.getData().toString());
    }

    @Test
    public void backAsksBeforeExitingAndYesCloses() {
        HomeActivity home = home();
        // The exit question puts "No" on the positive button and "Yes" on the negative one, and
        // the test taps them by those positions.
        home.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to exit?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();   // "No"
        waitFor("No to close the question", () -> !ask.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Yes", again.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("Yes to close the screen", home::isFinishing);
    }

    @Test
    public void tilesOpenTheSectionsOrTheLogin() {
        // The controller is kept so the screen can be paused and resumed after the login below.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // While signed out, the cart, orders and profile tiles lead to the login screen, but About
        // us opens directly.
        for (int tile : new int[]{R.id.cart, R.id.orderHistory, R.id.profile}) {
            home.findViewById(tile).performClick();
            assertEquals(LoginActivity.class.getName(), className(next(home)));
        }
        home.findViewById(R.id.about_us).performClick();
        assertEquals(AboutUsActivity.class.getName(), className(next(home)));

        login("Ann Lee", "0412345678");
        // Pause and resume run the screen's resume step again after the login.
        controller.pause().resume();
        int[] tiles = {R.id.menu, R.id.cart, R.id.orderHistory, R.id.profile, R.id.settings};
        String[] titles = {"Menu", "Cart Items", "Orders", "Profile", "Restaurant Timing"};
        // Each tile's MENU_INDEX is its position in tiles, 0 to 4, and the opened MainActivity
        // shows the matching title.
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            Intent section = next(home);
            assertEquals(MainActivity.class.getName(), className(section));
            assertEquals(i, section.getIntExtra("MENU_INDEX", -1));
            MainActivity main = Robolectric.buildActivity(MainActivity.class, section).setup().get();
            assertEquals(titles[i], main.getSupportActionBar().getTitle().toString());
        }
    }

    @Test
    public void updateCheckHearsNoSuccessWhenTheStoreCannotBeReached() {
        HomeActivity home = home();
        // The three slots hold the callback's success flag, update flag and message.
        Object[] heard = new Object[3];
        new UpdateChecker(home).setRemindDays(0).setOnCallBack((isSuccess, isUpdateAvailable, message) -> {
            heard[0] = isSuccess;
            heard[1] = isUpdateAvailable;
            heard[2] = message;
            return true;
        }).checkUpdate();
        // The callback fires asynchronously, and a non-null first slot means it has run.
        waitFor("the update check", () -> heard[0] != null);
        assertEquals(false, heard[0]);
        assertEquals(false, heard[1]);
        assertTrue(heard[2] != null);
        // A failed check reports no success and no update, gives a message, and shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
