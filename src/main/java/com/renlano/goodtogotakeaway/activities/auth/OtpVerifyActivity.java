/*
 * Verifies the one-time code sent after sign-up. onCreate reads the mobile, expected OTP and user
 * id from the intent extras. Submitting first compares the typed code with the expected one
 * locally, and only on a match asks the server to verify it. On success the mobile is marked
 * verified and the stored user info is updated before HomeActivity opens. Resend asks the server
 * for a new code and replaces the expected otp, so later submits are compared against the new
 * value.
 */
package com.renlano.goodtogotakeaway.activities.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renlano.goodtogotakeaway.R;
import com.renlano.goodtogotakeaway.activities.HomeActivity;
import com.renlano.goodtogotakeaway.model.ResponseObject;
import com.renlano.goodtogotakeaway.model.UserInfo;
import com.renlano.goodtogotakeaway.utils.PrefManager;
import com.renlano.goodtogotakeaway.utils.ProgressbarLoading;
import com.renlano.goodtogotakeaway.utils.Utilities;
import com.renlano.goodtogotakeaway.web.WebServiceHelper;

import java.net.HttpURLConnection;

public class OtpVerifyActivity extends Activity {
    Button btnSubmit;
    EditText edtOTP;
    String mobile;
    /**
     * This "" is overwritten in onCreate by the OTP extra, which is null if the extra is absent.
     * Then equalsIgnoreCase never matches, and every submit is rejected as wrong.
     */
    String otp = "";
    String USERId;
    TextView txtResendOTP;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verify);
        this.mobile = getIntent().getStringExtra("MOBILE");
        this.otp = getIntent().getStringExtra("OTP");
        this.USERId = getIntent().getStringExtra("USERID");
        TextView txtMobile = (TextView) findViewById(R.id.tv_mobile);
        // The number shown is the MOBILE extra exactly as it was typed on the login screen.
        txtMobile.setText("Please check your phone " + this.mobile + "\n You've received a message from us");
        txtMobile.setEnabled(false);
        this.edtOTP = (EditText) findViewById(R.id.edtOTP);
        TextView resendView = (TextView) findViewById(R.id.txtResendOTP);
        Button submitButton = (Button) findViewById(R.id.btnOtpSubmit);
        // Without a connection this says so, but the buttons still work once it returns.
        Utilities.showInternetAlert(this);
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A matching code still needs the server's verifyOTP before the mobile counts as verified.
                if (OtpVerifyActivity.this.edtOTP.getText().toString().trim().equalsIgnoreCase(OtpVerifyActivity.this.otp)) {
                    if (Utilities.showInternetAlert(OtpVerifyActivity.this)) {
                        // The trimmed code becomes params[0] for veifyOtp. The task runs on the
                        // shared thread pool instead of the serial default executor.
                        new VerifyOTPTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, OtpVerifyActivity.this.edtOTP.getText().toString().trim());
                    }
                    // After a match, this return skips the wrong-code toast even if no request was
                    // started.
                    return;
                }
                Toast.makeText(OtpVerifyActivity.this.getApplicationContext(), "Wrong OTP Entered!", Toast.LENGTH_LONG).show();
            }
        });
        resendView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Utilities.showInternetAlert(OtpVerifyActivity.this)) {
                    // No arguments are passed, because SendOTPTask reads the mobile field and
                    // PrefManager directly.
                    new SendOTPTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                }
            }
        });
    }

    private class VerifyOTPTask extends AsyncTask<String, Void, ResponseObject> {
        /**
         * The dialog is created when the task is constructed, which happens inside the click
         * handler on the UI thread.
         */
        ProgressbarLoading dialog = new ProgressbarLoading(OtpVerifyActivity.this);

        protected void onPreExecute() {
            super.onPreExecute();
            this.dialog.show();
        }

        protected ResponseObject doInBackground(String... params) {
            // The restaurant id comes from PrefManager, while the user id and mobile come from
            // this screen's intent extras.
            return WebServiceHelper.veifyOtp(PrefManager.getRestroId(), OtpVerifyActivity.this.USERId, OtpVerifyActivity.this.mobile, params[0]);
        }

        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);
            this.dialog.hide();
            if (responseObject.getResponseCode() == HttpURLConnection.HTTP_OK) {
                if (responseObject.getCode() != null && responseObject.getCode().equalsIgnoreCase("200")) {
                    // The verified mobile is saved first. Then the stored UserInfo is updated with
                    // the user id, the mobile and the verified flag, and written back.
                    PrefManager.setMobileVerified(OtpVerifyActivity.this.mobile);
                    UserInfo userInfo = PrefManager.getCustUserInfo();
                    userInfo.setUserId(OtpVerifyActivity.this.USERId);
                    userInfo.setMobile(OtpVerifyActivity.this.mobile);
                    userInfo.setMobileVeified(true);
                    PrefManager.setCustUserInfo(userInfo);
                    OtpVerifyActivity.this.startActivity(new Intent(OtpVerifyActivity.this, HomeActivity.class));
                    // Finishing keeps the back button on HomeActivity from returning to code
                    // entry.
                    OtpVerifyActivity.this.finish();
                    return;
                }
                // The HTTP call succeeded but the body code was not "200", so the server's message
                // is shown.
                Toast.makeText(OtpVerifyActivity.this.getApplicationContext(), responseObject.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(OtpVerifyActivity.this.getApplicationContext(), "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
        }
    }

    private class SendOTPTask extends AsyncTask<String, Void, ResponseObject> {
        ProgressbarLoading dialog;

        private SendOTPTask() {
            this.dialog = new ProgressbarLoading(OtpVerifyActivity.this);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            this.dialog.show();
        }

        protected ResponseObject doInBackground(String... params) {
            // The user id here comes from the stored UserInfo, not from the USERID extra that
            // VerifyOTPTask sends.
            return WebServiceHelper.sendOtp(PrefManager.getRestroId(), PrefManager.getCustUserInfo().getUserId(), OtpVerifyActivity.this.mobile);
        }

        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);
            if (this.dialog != null) {
                this.dialog.hide();
            }
            if (responseObject.getResponseCode() == HttpURLConnection.HTTP_OK) {
                if (responseObject.getCode() != null && responseObject.getCode().equalsIgnoreCase("200")) {
                    Toast.makeText(OtpVerifyActivity.this.getApplicationContext(), responseObject.getMessage(), Toast.LENGTH_SHORT).show();
                    // From now on, submits are compared against this new code, and the earlier
                    // code no longer matches.
                    OtpVerifyActivity.this.otp = responseObject.getOtp();
                    return;
                }
                // A rejected resend leaves the previous expected otp unchanged.
                Toast.makeText(OtpVerifyActivity.this.getApplicationContext(), responseObject.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(OtpVerifyActivity.this.getApplicationContext(), "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
        }
    }
}
