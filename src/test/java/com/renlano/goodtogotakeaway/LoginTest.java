/*
 * Sign-up and code-verification tests drive LoginActivity and the login form that MainActivity
 * shows for a section needing a login. A valid name, ten-digit mobile and ticked checkbox start
 * OtpVerifyActivity with MOBILE, USERID and OTP extras, and the login screen finishes. The OTP
 * screen rejects a wrong code and can resend one, printing the SMS to System.out. A correct code
 * opens HomeActivity and saves the verified user in PrefManager. The static next lets the polling
 * lambdas store the intent they find.
 */
package com.renlano.goodtogotakeaway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;

import com.renlano.goodtogotakeaway.activities.CheckoutTest;
import com.renlano.goodtogotakeaway.activities.HomeActivity;
import com.renlano.goodtogotakeaway.activities.MainActivity;
import com.renlano.goodtogotakeaway.activities.auth.LoginActivity;
import com.renlano.goodtogotakeaway.activities.auth.OtpVerifyActivity;
import com.renlano.goodtogotakeaway.model.ResponseObject;
import com.renlano.goodtogotakeaway.model.UserInfo;
import com.renlano.goodtogotakeaway.utils.PrefManager;
import com.renlano.goodtogotakeaway.web.WebServiceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Job 6: sign up with name, mobile and terms, then verify the code sent by SMS. */
public class LoginTest extends AppTest {

    /**
     * The field is static so lambdas can assign it; each test overwrites it before reading it.
     */
    private static Intent next;

    @Test
    public void signUpAndVerify() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A mobile with no name shows that the name is checked first.
        type(login, R.id.mobilenumber, "0412345678");
        login.findViewById(R.id.btnlogin).performClick();
        assertEquals("Enter Your Name !", ShadowToast.getTextOfLatestToast());
        type(login, R.id.fullname, "Ann");
        // Nine digits fail the mobile check, where the ten-digit 0412345678 passes.
        type(login, R.id.mobilenumber, "041234567");
        login.findViewById(R.id.btnlogin).performClick();
        assertEquals("Enter Mobile Number !", ShadowToast.getTextOfLatestToast());
        type(login, R.id.mobilenumber, "0412345678");
        login.findViewById(R.id.btnlogin).performClick();
        assertEquals("Please accept Terms & Conditions !", ShadowToast.getTextOfLatestToast());

        ((CheckBox) login.findViewById(R.id.chkLoyalty)).setChecked(true);
        login.findViewById(R.id.btnlogin).performClick();
        waitFor("the OTP screen", () -> (next = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(OtpVerifyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("OTP sent to 0412345678", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        // The user id from sign-up is kept to compare with the user saved after verification.
        String userId = next.getStringExtra("USERID");

        OtpVerifyActivity otp = Robolectric.buildActivity(OtpVerifyActivity.class, next).setup().get();
        assertTrue(text(otp, R.id.tv_mobile).contains("0412345678"));
        // "0000" is rejected, and no screen starts.
        type(otp, R.id.edtOTP, "0000");
        otp.findViewById(R.id.btnOtpSubmit).performClick();
        assertEquals("Wrong OTP Entered!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(otp).getNextStartedActivity());

        // Resend: the stand-in prints the SMS it would send; read the new code from it as the customer would.
        PrintStream out = System.out;
        // stdout is captured with autoflush on, and the finally block restores it even if the wait
        // fails, so later output goes to the console again.
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sms, true));
        try {
            otp.findViewById(R.id.txtResendOTP).performClick();
            waitFor("the resent code", () -> "OTP sent again".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setOut(out);
        }
        // The digits after the fixed message text are the new code.
        Matcher code = Pattern.compile("SMS to 0412345678: your verification code is (\\d+)").matcher(sms.toString());
        assertTrue("no SMS sent", code.find());
        type(otp, R.id.edtOTP, code.group(1));
        otp.findViewById(R.id.btnOtpSubmit).performClick();
        waitFor("the server to verify the code", () -> (next = shadowOf(otp).getNextStartedActivity()) != null);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The saved user must carry the sign-up's id and number and be marked verified.
        UserInfo user = PrefManager.getCustUserInfo();
        assertEquals(userId, user.getUserId());
        assertEquals("0412345678", user.getMobile());
        assertTrue(user.isMobileVeified());
    }

    /** A section that needs a login shows LoginFragment inside MainActivity; it leads to the same OTP screen. */
    @Test
    public void loginFormInsideMainActivity() {
        // MENU_INDEX 3 is Profile, which needs a login, so MainActivity shows the login form
        // titled "Login".
        Intent profile = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("MENU_INDEX", 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, profile).setup().get();
        assertEquals("Login", main.getSupportActionBar().getTitle());
        type(main, R.id.fullname, "Bob");
        type(main, R.id.mobilenumber, "0498765432");
        ((CheckBox) main.findViewById(R.id.chkLoyalty)).setChecked(true);
        main.findViewById(R.id.btnlogin).performClick();
        waitFor("the OTP screen", () -> (next = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(OtpVerifyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0498765432", next.getStringExtra("MOBILE"));
        // The code is passed on to the OTP screen as four digits.
        assertTrue(next.getStringExtra("OTP").matches("\\d{4}"));
        assertTrue(main.isFinishing());
    }

    /** The customer leaves the login section while signing up; the OTP screen still opens. */
    @Test
    public void signUpFinishesAfterLeaving() {
        Intent profile = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("MENU_INDEX", 3);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, profile).setup();
        MainActivity main = controller.get();
        type(main, R.id.fullname, "Cy");
        type(main, R.id.mobilenumber, "0411222333");
        ((CheckBox) main.findViewById(R.id.chkLoyalty)).setChecked(true);
        main.findViewById(R.id.btnlogin).performClick();
        // The screen is torn down right after the tap, and the shadow still records the start that
        // the later reply makes.
        controller.pause().stop().destroy();
        waitFor("the OTP screen", () -> (next = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(OtpVerifyActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Opened without a connection, the OTP screen works once the connection is back. */
    @Test
    public void otpScreenOpenedOffline() {
        // Signing up directly yields the user id and code that a sign-up would put in the intent.
        ResponseObject sent = WebServiceHelper.signUpRequest("Di", "0411444555", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtpVerifyActivity.class)
                .putExtra("MOBILE", "0411444555").putExtra("USERID", sent.getUserid()).putExtra("OTP", sent.getOtp());
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline start.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the screen see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        OtpVerifyActivity otp = Robolectric.buildActivity(OtpVerifyActivity.class, intent).setup().get();
        assertEquals("Please check your internet connection and try again.", CheckoutTest.dialogMessage());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The code from the direct sign-up is the one the server expects.
        type(otp, R.id.edtOTP, sent.getOtp());
        otp.findViewById(R.id.btnOtpSubmit).performClick();
        waitFor("the home screen", () -> (next = shadowOf(otp).getNextStartedActivity()) != null);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
